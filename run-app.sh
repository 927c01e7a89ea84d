#!/usr/bin/env bash
# Starts the app in Robolectric (its host) as a person opening it would, and prints what the screen shows.
#   ./run-app.sh [--tap id1,text:Label,...] [--share /abs/a.jpg,/abs/b.mp4] [--png out.png] [--grant] [--storage DIR] [--crash] [--tasker] [-Dname=value] [--build-dir DIR]
#   --tap      taps, in turn, the view or menu item with that id name (action_parse, btn_wizard, button1 = a dialog's
#              positive button), or the first visible view or menu item whose text is Label (text:OK); type:ID=text
#              types the text into that field
#   --share    starts the app with a share intent (SEND / SEND_MULTIPLE) of these files
#   --png      writes a PNG of the window and the dialogs above it
#   --grant    the person has already allowed what the app asks for (its permissions, all-files access, the welcome's consent)
#   --storage  a folder that stands for the device's shared storage (default: an empty temp folder)
#   --crash    right after the start the app hits an uncaught exception on a background thread
#   --tasker   the automation app: opens the plug-in's edit screen (set it up with --tap); once the screen returns its
#              setting, fires the plug-in with it and waits for the plug-in's finished broadcast
#   -Dname=value  a setting the app reads, e.g. -Dlansavik.smtp.host=127.0.0.1 -Dlansavik.smtp.port=8025 (crash report by SMTP)
set -euo pipefail
cd "$(dirname "$0")"
args=()
while [ $# -gt 0 ]; do
  case "$1" in
    --tap) args+=("-Dtap=$2"); shift 2 ;;
    --share) args+=("-Dshare=$2"); shift 2 ;;
    --png) args+=("-Dpng=$(realpath -m "$2")"); shift 2 ;;
    --grant) args+=("-Dgrant=1"); shift ;;
    --storage) args+=("-Dstorage=$(realpath -m "$2")"); shift 2 ;;
    --crash) args+=("-Dcrash=1"); shift ;;
    --tasker) args+=("-Dtasker=1"); shift ;;
    -D*) args+=("$1"); shift ;;
    --build-dir) args+=("-DbuildDir=$(realpath -m "$2")"); shift 2 ;;
    *) sed -n '3,14s/^# \{0,1\}//p' "$0" >&2; exit 2 ;;
  esac
done
out="$(mktemp)"; trap 'rm -f "$out"' EXIT
status=0
mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dapp.run=1 \
  -Drobolectric.graphicsMode=NATIVE -Dmaven.test.redirectTestOutputToFile=false "${args[@]}" >"$out" 2>&1 || status=$?
# the runner's report starts at "=== app run"; if the build failed before it, the build's messages
if grep -q '^=== app run' "$out"; then awk '/^=== app run/{on=1} on{print} /^=== end/{exit}' "$out"; else sed 's/\x1b\[[0-9;]*m//g' "$out" | grep -v -e '^\s*at ' -e '^\s*$' | head -60; fi
exit $status
