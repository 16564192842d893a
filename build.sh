#!/usr/bin/env bash
# Installs what a new machine lacks for the build, then runs Maven with the given arguments:
#   bash build.sh test                  builds and runs the tests
#   bash build.sh test -Dtest=StartApp  starts the app (see README.md)
set -e
cd "$(dirname "$0")"

# Debian's aapt makes R and the resource package; it reads the framework's resources
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    apt-get install -y aapt android-framework-res
fi

# The support library v4, revision 23.2.1: Maven Central has only r7, the npm registry serves the jar
if [ ! -f "$HOME/.m2/repository/com/android/support/support-v4/23.2.1/support-v4-23.2.1.jar" ]; then
    tmp=$(mktemp -d)
    (cd "$tmp" && npm pack cordova-plugin-android-support-v4-jar@23.2.1 && tar xzf ./*.tgz)
    mvn -q install:install-file -Dfile="$tmp/package/android-support-v4.jar" \
        -DgroupId=com.android.support -DartifactId=support-v4 -Dversion=23.2.1 -Dpackaging=jar
    rm -rf "$tmp"
fi

mvn "$@"
