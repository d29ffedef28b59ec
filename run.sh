#!/usr/bin/env bash
# Starts the GPS receiver stand-in (stubs/) with a track, then the MIDlet gps.GPS in
# MicroEmulator's window, both on BlueCove's emulated stack; closing the window ends both.
# Usage: bash run.sh [track.nmea]   (BLUECOVE_PORT sets the emulator service's port, default 8090)
set -euo pipefail
track=$(realpath "${1:-$(dirname "$0")/stubs/track.nmea}")
cd "$(dirname "$0")"
port=${BLUECOVE_PORT:-8090}
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp=target/classes:$(cat target/classpath.txt)
java -cp "$cp" -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistry=true \
    -Dbluecove.emu.rmiRegistryPort="$port" receiver.GpsReceiver "$track" &
receiver=$!
trap 'kill $receiver 2>/dev/null' EXIT
until (: > "/dev/tcp/localhost/$port") 2>/dev/null; do
    kill -0 $receiver 2>/dev/null || exit 1
    sleep 0.5
done
java -cp "$cp" -Dbluecove.stack=emulator -Dbluecove.emu.rmiRegistryHost=localhost \
    -Dbluecove.emu.rmiRegistryPort="$port" org.microemu.app.Main gps.GPS
