#!/bin/sh
# One command from a clean checkout: install the Debian tools the build calls (once), then
# copy/unzip AARs, run aapt, compile and run the Robolectric tests.
set -e
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res unzip
fi
exec mvn -B -ntp test "$@"
