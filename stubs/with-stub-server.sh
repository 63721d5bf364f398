#!/usr/bin/env bash
# Runs a command with the stand-in server (stubs/server/StubServer.java: the weather API and the
# health endpoint) up on 127.0.0.1; the pom's surefire argLine points the tests' JVM at it.
# Usage: bash stubs/with-stub-server.sh mvn -B test
set -euo pipefail
cd "$(dirname "$0")/.."
port=18089 # as <stub.port> in pom.xml
mkdir -p .stub
[ -f .stub/stub.p12 ] || keytool -genkeypair -alias restapi.amap.com -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=restapi.amap.com -ext san=dns:restapi.amap.com -storetype PKCS12 -keystore .stub/stub.p12 \
  -storepass changeit -keypass changeit -noprompt
java stubs/server/StubServer.java "$port" stubs/server/forecasts.tsv .stub/stub.p12 > .stub/server.log 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true' EXIT
for _ in $(seq 150); do
  grep -q ready .stub/server.log && break
  kill -0 $pid 2>/dev/null || break
  sleep 0.2
done
grep -q ready .stub/server.log || { echo "stub server did not start:"; cat .stub/server.log; exit 1; }
"$@"
