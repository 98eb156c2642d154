#!/usr/bin/env bash
# Starts the server stand-in on this machine, then the app's launcher under Robolectric pointed at it; prints the texts of
# the screen it lands on and writes its picture to target/screen.png. With an email and a password, signs in first.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8085}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:$(cat target/classpath.txt)" com.rentelor.stubserver.StubServer "$port" &
server=$!
trap 'kill $server' EXIT
mvn -q -B surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Drentelor.serviceurl="http://127.0.0.1:$port" -Drentelor.mapsurl="http://127.0.0.1:$port" \
  -Dstart.email="${1:-}" -Dstart.password="${2:-}" \
  -DredirectTestOutput=false
