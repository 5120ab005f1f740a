#!/usr/bin/env bash
# Builds the app, starts the stand-in server and runs the app under Robolectric as a device would
# (stubs/host/src/stubs/host/Device.java); prints the paths of the screens it saves as PNGs.
# Port 443 of a loopback address needs root.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
exec java -Drobolectric.usePreinstrumentedJars=false \
    -Djdk.net.hosts.file=target/stub-server/hosts \
    -Djavax.net.ssl.trustStore=target/stub-server/trust.p12 -Djavax.net.ssl.trustStorePassword=stubpass \
    -Djavax.net.ssl.trustStoreType=PKCS12 \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" stubs.host.Device
