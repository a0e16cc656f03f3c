#!/usr/bin/env bash
# Builds the project, then starts the stand-in game with the mod; it reads the player's commands from standard
# input (see README). Options: --loader fabric|neoforge (default fabric), --gameDir DIR (default run/).
set -euo pipefail
cd "$(dirname "$0")"
export JAVA_HOME=$(echo /usr/lib/jvm/temurin-25-jdk-*)
export MAVEN_OPTS="--sun-misc-unsafe-memory-access=allow"
CLASSPATH_FILE="$PWD/003_buildbetter/target/launch.classpath"
mvn -q -B -Dstyle.color=never -DskipTests install >&2
mvn -q -B -Dstyle.color=never dependency:build-classpath -pl 003_buildbetter -Dmdep.outputFile="$CLASSPATH_FILE" -Dmdep.includeScope=runtime >&2
exec "$JAVA_HOME/bin/java" --sun-misc-unsafe-memory-access=allow -javaagent:stubs/target/stubs-0.8.0-agent.jar -cp "003_buildbetter/target/classes:$(cat "$CLASSPATH_FILE")" net.minecraft.client.main.Main "$@"
