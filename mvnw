#!/bin/sh
# Runs Maven 3.9.9 (Tycho 4 refuses older Maven), fetched once from Maven Central by the system's mvn.
set -e
maven="$HOME/.m2/apache-maven-3.9.9"
if [ ! -x "$maven/bin/mvn" ]; then
  (cd "$HOME" && mvn -q dependency:copy -Dartifact=org.apache.maven:apache-maven:3.9.9:tar.gz:bin -DoutputDirectory="$HOME/.m2")
  tar -xzf "$HOME/.m2/apache-maven-3.9.9-bin.tar.gz" -C "$HOME/.m2"
fi
exec "$maven/bin/mvn" "$@"
