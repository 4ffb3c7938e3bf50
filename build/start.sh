#!/usr/bin/env bash
# The start: builds, then runs the launcher activity under Robolectric against the stand-in
# server (or, with VOD_SERVER=host:port, against a server that runs already; VOD_PLAYER=18 picks
# the second VOD player), reading commands from standard input (see src/test/java/com/solvetia/ai/vod/HostLaunch.java).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt </dev/null >&2
extra=()
if [ -n "${VOD_SERVER:-}" ]; then extra=(-Dvod.server="$VOD_SERVER" -Dvod.server.external=1); fi
if [ -n "${VOD_PLAYER:-}" ]; then extra+=(-Dvod.player="$VOD_PLAYER"); fi
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native "${extra[@]}" \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.solvetia.ai.vod.HostLaunch
