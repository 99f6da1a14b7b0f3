#!/bin/bash
# Builds the app and starts it under Robolectric against the game-server stand-in; type commands, one a line.
# Settings go in as -D options before any other argument, e.g.: ./start.sh -Dserver.latest=180
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false "$@" -cp "target/test-classes:target/classes:$(cat target/cp.txt)" stub.device.Start
