#!/usr/bin/env bash
# Starts the stand-in server of stubs/ (on 18085, also as the training server) and the app on its
# Robolectric host (AppHost), pointed at it by the settings in the pom.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/StandInServer.java 18085 &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=AppHost -Dnwash.training_base_url=http://127.0.0.1:18085
