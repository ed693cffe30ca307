#!/bin/bash
# The start: runs the app under Robolectric (src/test/java/com/jalvaza/androidDrs/start/Start.java)
# and takes the user's actions, one a line, from the file named or else from standard input.
set -e
if [ $# -gt 0 ]; then
	actions=$(realpath "$1")
else
	actions=$(mktemp)
	trap 'rm -f "$actions"' EXIT
	cat > "$actions"
fi
cd "$(dirname "$0")"
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dactions="$actions"
