#!/usr/bin/env bash
# Run by Maven in generate-test-resources (and by run.sh): writes under target/stub-server/ what
# points the code's host names at the stand-in server (stubs/server) on this machine: the hosts
# file for -Djdk.net.hosts.file, the server's key (PKCS12, SAN for every name) and the trust store
# holding its certificate for -Djavax.net.ssl.trustStore. Nothing here is committed.
set -euo pipefail
cd "$(dirname "$0")/../.."
out=target/stub-server
mkdir -p "$out"
names="api.example images.example assets.example stickers.example chatbot-staging.example"
# Each checkout gets its own loopback address (from its path), so test runs of two checkouts on
# one machine don't both need 127.0.0.1:443; STUB_SERVER_IP overrides it.
sum=$(pwd | cksum | cut -d' ' -f1)
ip=${STUB_SERVER_IP:-127.0.0.$((sum % 250 + 2))}
printf '127.0.0.1 localhost\n%s %s\n' "$ip" "$names" > "$out/hosts"
if [ ! -f "$out/trust.p12" ]; then
    rm -f "$out/server.p12" "$out/server.crt"
    san=$(for n in $names; do printf 'dns:%s,' "$n"; done)
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
        -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$out/server.p12" \
        -storepass stubpass -keypass stubpass 2>/dev/null
    keytool -exportcert -rfc -alias stub -keystore "$out/server.p12" -storepass stubpass \
        -file "$out/server.crt" 2>/dev/null
    keytool -importcert -noprompt -alias stub -file "$out/server.crt" -storetype PKCS12 \
        -keystore "$out/trust.p12" -storepass stubpass 2>/dev/null
fi
