#!/usr/bin/env bash
# Starts the API stand-in (stubs/api_server.py), launches the app against it under Robolectric
# (example/com/fensavik/bdfsw/StartApp.java), then stops the server.
# Arguments, if any, are view id names to tap in turn, e.g. ./start.sh zt line_zan_item
set -eu
cd "$(dirname "$0")"
port="${PORT:-8000}"
python3 stubs/api_server.py "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
taps="$*"
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapi.url="http://127.0.0.1:$port/index.php" -Dtaps="${taps// /,}"
