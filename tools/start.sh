#!/usr/bin/env bash
# The start: mosquitto (push broker) and the backend stand-in on loopback, then the app under
# Robolectric, its host: App from the manifest, MainActivity as the launcher, printing the screen.
# A first start goes through the welcome pages; `tools/start.sh later` starts as a later start.
set -e
cd "$(dirname "$0")/.."
port=18545
conf=$(mktemp)
printf 'listener %s 127.0.0.1\nallow_anonymous true\npersistence false\n' $((port + 1)) > "$conf"
/usr/sbin/mosquitto -c "$conf" & broker=$!
trap 'kill $broker; rm -f "$conf"' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dbec.port=$port \
  -Dstart.later=$([ "$1" = later ] && echo true || echo false) -DtrimStackTrace=false
