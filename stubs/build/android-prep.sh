#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the AARs' classes on the class path,
# makes R with Debian's aapt from src/main/res and the AARs' res, and the backend stand-in's test certificate.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/../.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/x $t/server
res_args=() packages=()
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/x/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        case "$name" in *.monitor-*|*.espresso-idling-resource-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework_res" -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
# https of the backend stand-in: a certificate for its host names, made here and never committed
if [ ! -f $t/server/truststore.jks ]; then
    names=$(awk '$1 !~ /^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sDNS:%s", (n++ ? "," : ""), $i }' stubs/hosts)
    openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=localhost -addext "subjectAltName=$names" \
        -keyout $t/server/key.pem -out $t/server/cert.pem 2>/dev/null
    keytool -importcert -noprompt -alias server -file $t/server/cert.pem -keystore $t/server/truststore.jks -storepass changeit >/dev/null
fi
