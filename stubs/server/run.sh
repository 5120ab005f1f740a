#!/usr/bin/env bash
# Starts the stand-in server (stubs/server) alone, in the foreground, printing each request it
# gets. It listens on port 443 of the address that target/stub-server/hosts gives the code's host
# names (so it needs root). A client JVM reaches it with
#   -Djdk.net.hosts.file=target/stub-server/hosts
#   -Djavax.net.ssl.trustStore=target/stub-server/trust.p12 -Djavax.net.ssl.trustStorePassword=stubpass
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeArtifactIds=gson \
    -Dmdep.outputFile=target/stub-server/classpath
exec java -cp "target/test-classes:$(cat target/stub-server/classpath)" \
    -Djdk.net.hosts.file=target/stub-server/hosts stubs.server.StubServer
