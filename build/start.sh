#!/bin/bash
# The start: builds, then runs the app's launcher activity under Robolectric with the backend
# stand-in (AppStart). With "backend" as the first argument it runs only the backend stand-in.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt >&2
cp="target/test-classes:target/classes:$(cat target/test-cp.txt)"
opts=(-Djdk.net.hosts.file=stubs/hosts -Drobolectric.usePreinstrumentedJars=false)
if [ "$1" = backend ]; then exec java "${opts[@]}" -cp "$cp" stub.backend.BackendServer; fi
exec java "${opts[@]}" -cp "$cp" com.easy.course.AppStart
