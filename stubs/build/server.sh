#!/usr/bin/env bash
# Starts the backend stand-in (stubs/server) on this machine for the tests and the start command;
# it stops by itself when the process that started it (Maven) ends.
cd "$(dirname "$0")/../.."
[ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --silent --no-audit --no-fund)
mkdir -p target/server
[ -f target/server/pid ] && kill "$(cat target/server/pid)" 2>/dev/null
parent=$PPID
node stubs/server/server.js --cert target/server/cert.pem --key target/server/key.pem > target/server/server.log 2>&1 &
server=$!
echo $server > target/server/pid
( while kill -0 $parent 2>/dev/null; do sleep 1; done; kill $server ) >/dev/null 2>&1 &
for i in $(seq 50); do
    curl -s -o /dev/null "http://${BIND:-127.0.0.1}/" && exit 0
    sleep 0.2
done
echo "backend stand-in did not start:" >&2; cat target/server/server.log >&2; exit 1
