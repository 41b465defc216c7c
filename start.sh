#!/usr/bin/env bash
# Starts the backend replacement on 127.0.0.1, then the app under Robolectric (src/test/.../AppStart.kt).
# Taps, optional: ./start.sh "Continue" "Continue"   (texts of the views to tap, in order)
set -eu
cd "$(dirname "$0")"
java stubs/server/RingtoneServer.java --port 8765 --secret garage-ringtones-local-secret --data stubs/server/data &
server=$!
trap 'kill $server' EXIT
taps=$(IFS=,; echo "$*")
mvn -q -o test -Dtest=AppStart -Dtap="$taps" -Dsurefire.failIfNoSpecifiedTests=false
