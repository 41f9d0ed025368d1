#!/bin/sh
# Starts the upload stand-in (stubs/upload, PHP's built-in server on loopback) and then the applet
# in IcedTea-Web:  ./run-applet.sh [START_DIRECTORY]
#   - builds first (mvn package, tests skipped): signed jar and target/applet.jnlp; SKIP_BUILD=1 skips it
#   - uploaded files and fields.txt go to $UPLOAD_DIR (default target/uploads)
#   - with no DISPLAY it runs itself under xvfb-run -a
#   - the redirect page is opened with the command named by $BROWSER
# Needs: Debian packages icedtea-netx php-cli (and xvfb without a display); JDK 17, Maven.
set -eu
HERE=$(cd "$(dirname "$0")" && pwd)

if [ -z "${DISPLAY:-}" ] && [ -z "${RUN_APPLET_XVFB:-}" ] && command -v xvfb-run >/dev/null 2>&1; then
    RUN_APPLET_XVFB=1 exec xvfb-run -a sh "$HERE/run-applet.sh" "$@"
fi

START_DIR=
if [ $# -gt 0 ]; then
    START_DIR=$(cd "$1" && pwd)
fi
cd "$HERE"

if [ -z "${SKIP_BUILD:-}" ]; then
    if [ -n "$START_DIR" ]; then
        mvn -B -q -Dstyle.color=never -DskipTests "-Dapplet.startDirectory=$START_DIR" package
    else
        mvn -B -q -Dstyle.color=never -DskipTests package
    fi
fi
. target/upload-server.env

UPLOAD_DIR=${UPLOAD_DIR:-$PWD/target/uploads}
export UPLOAD_DIR
mkdir -p "$UPLOAD_DIR"

UPLOAD_DIR="$UPLOAD_DIR" php -d upload_max_filesize=1G -d post_max_size=1G -d max_file_uploads=100 \
    -S "$UPLOAD_HOST:$UPLOAD_PORT" -t stubs/upload > target/upload-server.log 2>&1 &
PHP_PID=$!
trap 'kill $PHP_PID 2>/dev/null || true' EXIT INT TERM

# wait until the stand-in listens (at most 5 s)
i=0
until php -r 'exit(@fsockopen($argv[1], (int)$argv[2]) ? 0 : 1);' "$UPLOAD_HOST" "$UPLOAD_PORT"; do
    i=$((i + 1))
    if [ $i -gt 50 ] || ! kill -0 $PHP_PID 2>/dev/null; then
        echo "upload stand-in did not start on $UPLOAD_HOST:$UPLOAD_PORT; see target/upload-server.log" >&2
        exit 1
    fi
    sleep 0.1
done
if ! kill -0 $PHP_PID 2>/dev/null; then
    echo "upload stand-in did not start (port $UPLOAD_PORT taken?); see target/upload-server.log" >&2
    exit 1
fi
echo "upload stand-in: http://$UPLOAD_HOST:$UPLOAD_PORT/ (files in $UPLOAD_DIR)"

javaws -Xnofork -Xtrustall target/applet.jnlp
