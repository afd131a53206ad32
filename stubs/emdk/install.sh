#!/bin/sh
# Stand-in for the EMDK installer: writes the install record that the plug-in reads on Linux and
# macOS, pointing at the stand-in install tree beside this script (v7.1/Wizard: the DSD schema
# files and the certificate that encrypts password parms). Needs write access to /Users/Shared.
set -e
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "/Users/Shared/Symbol EMDK for Android"
cat > "/Users/Shared/Symbol EMDK for Android/EMDKConfig.txt" <<CONFIG
#major "7"
#minor "1"
#display_name "EMDK for Android 7.1 (stand-in)"
#install_folder "$here"
CONFIG
