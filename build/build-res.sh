#!/usr/bin/env bash
# build-res.sh BASEDIR BUILD_DIR  -- run by exec-maven-plugin in generate-sources.
#
# Input : BUILD_DIR/aar-files/*.aar       (runtime-scope AARs, copied by maven-dependency-plugin)
#         BUILD_DIR/aar-test-files/*.aar  (test-scope AARs)
# Output: BUILD_DIR/classes/              every runtime AAR's classes.jar + libs/*.jar, unpacked
#         BUILD_DIR/test-classes/         every test-only AAR's classes, unpacked
#                                         + com/android/tools/test_config.properties (Robolectric)
#         BUILD_DIR/resources.ap_         aapt1 resource APK (app res + filtered AAR res)
#         BUILD_DIR/aapt/R.txt            aapt's symbol table (ids the app really gets)
#         BUILD_DIR/generated-sources/aapt-r/<pkg>/R.java  one R class per library package,
#                                         holding exactly the symbols of that AAR's R.txt
# The app's own R (src/main/java/<app pkg>/R.java) is committed: every shipped resource it names
# is pinned to its id (public entries generated at build time), and the build fails if any id differs.
set -euo pipefail

BASEDIR=$(cd "${1:?basedir}" && pwd)
BUILD=${2:?build dir}
mkdir -p "$BUILD"; BUILD=$(cd "$BUILD" && pwd)
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
COMMITTED_R_DIR=$BASEDIR/src/main/java

command -v "$AAPT" >/dev/null || { echo "build-res.sh: aapt missing (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-res.sh: $FRAMEWORK missing (apt-get install -y android-framework-res)" >&2; exit 1; }

APP_PKG=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)
AAR_DIR=$BUILD/aar            # unzipped AARs
RES_DIR=$BUILD/aar-res        # filtered copies of AAR res/
GEN=$BUILD/generated-sources/aapt-r
ASSETS=$BUILD/merged-assets
rm -rf "$AAR_DIR" "$RES_DIR" "$GEN" "$ASSETS" "$BUILD/aapt" "$BUILD/resources.ap_"
mkdir -p "$AAR_DIR" "$RES_DIR" "$GEN" "$ASSETS" "$BUILD/aapt" "$BUILD/classes" "$BUILD/test-classes"
# API-29 framework-res does not know flag names added later (foregroundServiceType="specialUse"):
# aapt gets a copy without them, Robolectric reads the real manifest.
AAPT_MANIFEST=$BUILD/aapt/AndroidManifest.xml
sed 's#[[:space:]]*android:foregroundServiceType="[^"]*"##' "$MANIFEST" > "$AAPT_MANIFEST"

unzip_to() { unzip -q -o "$1" -d "$2"; }

# ---- 1+2: unzip AARs, unpack their classes -------------------------------------------------
unpack_aars() { # $1 = dir with *.aar, $2 = classes destination
  local f n
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    mkdir -p "$AAR_DIR/$n"; unzip_to "$f" "$AAR_DIR/$n"
    [ -f "$AAR_DIR/$n/classes.jar" ] && unzip_to "$AAR_DIR/$n/classes.jar" "$2"
    for j in "$AAR_DIR/$n"/libs/*.jar; do [ -e "$j" ] && unzip_to "$j" "$2"; done
    echo "$n" >> "$AAR_DIR/.$(basename "$2")"
  done
}
unpack_aars "$BUILD/aar-files" "$BUILD/classes"
unpack_aars "$BUILD/aar-test-files" "$BUILD/test-classes"

# ---- 3: filter AAR res so that aapt1 + API-29 framework-res accept it ------------------------
filter_res() { # $1 = copied res dir
  local d=$1
  # (a) drop resource dirs for API >= 30 (values-v31, color-v31, values-night-v31, ...): they
  #     reference framework resources that API-29 framework-res.apk does not have.
  find "$d" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
  # (b) AAPT2 <macro> (material >= 1.11): inline every @macro/NAME, then delete the definitions
  local defs; defs=$(grep -rh '<macro name=' "$d" 2>/dev/null || true)
  if [ -n "$defs" ]; then
    printf '%s\n' "$defs" | sed -n 's#.*<macro name="\([^"]*\)">\(.*\)</macro>.*#s|@macro/\1\\([^A-Za-z0-9_]\\)|\2\\1|g#p' > "$d.macros.sed"
    grep -rl '@macro/' "$d" | xargs -r sed -i -f "$d.macros.sed"
    grep -rl '<macro name=' "$d" | xargs -r sed -i '/<macro name=/d'
  fi
  # (c) aapt1 wants every @id/x to be declared before use (AAPT2 does not): declare them all
  local refs; refs=$(grep -rhoE '@id/[A-Za-z0-9_.]+' "$d" 2>/dev/null | sort -u | sed 's#@id/##' || true)
  if [ -n "$refs" ]; then
    mkdir -p "$d/values"
    { echo '<resources>'; printf '  <item type="id" name="%s"/>\n' $refs; echo '</resources>'; } > "$d/values/zz_referenced_ids.xml"
  fi
  # (d) AAPT2-only syntax / API-31 attribute
  find "$d" -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
    -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
    -e '/<attr name="android:lStar"[[:space:]]*\/>/d' \
    -e 's#[[:space:]]*android:lStar="[^"]*"##g' \
    {} +
}

S_ARGS=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS/." "$ASSETS/"
LIBS=()   # "pkg dir" of every runtime AAR that has an R.txt with symbols
while read -r n; do
  d=$AAR_DIR/$n
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$RES_DIR/$n"; filter_res "$RES_DIR/$n"; S_ARGS+=(-S "$RES_DIR/$n")
  fi
  [ -d "$d/assets" ] && cp -rn "$d/assets/." "$ASSETS/"
  [ -s "$d/R.txt" ] && LIBS+=("$pkg $d/R.txt")
done < <(sort "$AAR_DIR/.classes")

# ---- 4: aapt1 -------------------------------------------------------------------------------
run_aapt() { # $1 = symbols dir, $2 = app res dir, rest = extra args
  local sym=$1 res=$2; shift 2
  mkdir -p "$sym/java"
  # -S order = priority (first wins); --auto-add-overlay lets later -S dirs add new resources.
  "$AAPT" package -f --auto-add-overlay --no-version-vectors -M "$AAPT_MANIFEST" -S "$res" "${S_ARGS[@]:2}" \
    -I "$FRAMEWORK" -J "$sym/java" --output-text-symbols "$sym" "$@" > "$sym/aapt.log" 2>&1 \
    || { grep -v '^$' "$sym/aapt.log" | head -60 >&2; echo "build-res.sh: aapt failed (log: $sym/aapt.log)" >&2; exit 1; }
}
APP_RES_BUILD=$BUILD/aapt/app-res            # copy of src/main/res (+ generated ids and pins)
cp -r "$APP_RES" "$APP_RES_BUILD"
APP_R=$COMMITTED_R_DIR/${APP_PKG//.//}/R.java
# aapt1 only knows @+id/x ids after it compiled the layouts, too late for <public type="id">:
# declare every id the app's XML creates/uses, and every R.id name of the committed R.java.
APP_IDS=$( { grep -rhoE '@\+?id/[A-Za-z0-9_.]+' "$APP_RES" 2>/dev/null | sed 's#@+\{0,1\}id/##'
  awk '/static final class/ { t=$0; sub(/.*class /,"",t); sub(/[ {].*/,"",t); next }
       t=="id" && /static final int / { n=$0; sub(/.*static final int /,"",n); sub(/ *=.*/,"",n); print n }' "$APP_R"; } | sort -u || true)
mkdir -p "$APP_RES_BUILD/values"
{ echo '<resources>'; printf '  <item type="id" name="%s"/>\n' $APP_IDS; echo '</resources>'; } > "$APP_RES_BUILD/values/zz_app_ids.xml"
# Pass 1 (no pins) lists every resource the build has; each one the committed R.java names is
# pinned to R.java's id. aapt1 aborts with "First type is not attr!" unless EVERY type has a
# public id, so each type that R.java does not pin gets a free type id.
mkdir -p "$BUILD/aapt/pass1"; cp -r "$APP_RES_BUILD" "$BUILD/aapt/pass1/res"
run_aapt "$BUILD/aapt/pass1" "$BUILD/aapt/pass1/res"
awk '
  FNR==NR { if ($2!="styleable") have[$2" "$3]=1; if ($2!="styleable" && !($2 in first)) { first[$2]=$3; order[++n]=$2 } next }
  /static final class/ { t=$0; sub(/.*class /,"",t); sub(/[ {].*/,"",t); next }
  t!="styleable" && /static final int [A-Za-z0-9_]+ *= *0x/ {
    name=$0; sub(/.*static final int /,"",name); sub(/ *=.*/,"",name)
    id=$0; sub(/.*= */,"",id); sub(/;.*/,"",id)
    if ((t" "name) in have) { pins[++p]=sprintf("  <public type=\"%s\" name=\"%s\" id=\"%s\"/>", t, name, id); pinned[t]=1; used[tolower(substr(id,5,2))]=1 }
  }
  END {
    print "<resources>"
    for (i=1;i<=p;i++) print pins[i]
    next_id=2
    for (i=1;i<=n;i++) { t=order[i]; if (t in pinned) continue
      while (sprintf("%02x",next_id) in used) next_id++
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", t, first[t], next_id; next_id++ }
    print "</resources>"
  }' "$BUILD/aapt/pass1/R.txt" "$APP_R" > "$APP_RES_BUILD/values/zz_public.xml"
A_ARGS=()
[ -n "$(ls -A "$ASSETS")" ] && A_ARGS=(-A "$ASSETS")
run_aapt "$BUILD/aapt" "$APP_RES_BUILD" -F "$BUILD/resources.ap_" "${A_ARGS[@]}"
RTXT=$BUILD/aapt/R.txt

# ---- 5: committed app R.java must match aapt's ids ---------------------------------------------
# R.java lists more than the app ships: a field with no resource is fine, a differing id is not.
awk '
  FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); gsub(/[ \t]/,"",v); ids[k]=tolower(v); next }
  /static final class/ { t=$0; sub(/.*class /,"",t); sub(/[ {].*/,"",t); next }
  t!="styleable" && /static final int [A-Za-z0-9_]+ *= *0x/ {
    name=$0; sub(/.*static final int /,"",name); sub(/ *=.*/,"",name)
    val=$0; sub(/.*= */,"",val); sub(/;.*/,"",val)
    if ((t" "name) in ids) { n++; if (ids[t" "name] != tolower(val)) { print "R check: " t "." name " committed " val ", aapt assigned " ids[t" "name] > "/dev/stderr"; bad++ } }
  }
  END { if (bad) exit 1; print "build-res.sh: committed R.java matches aapt (" n " shipped resources checked)" }
' "$RTXT" "$APP_R"

# ---- 6: one R class per library package, from the library's own R.txt --------------------------
GEN_R_AWK='
  FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /,"",v); ids[k]=v; next }
  FNR==1 { print "package " pkg ";\n\npublic final class R {\n  private R() {}"; t="" }
  {
    kind=$1; type=$2; name=$3; k=type" "name
    if (type!=t) { if (t!="") print "  }"; print "  public static final class " type " {\n    private " type "() {}"; t=type }
    if (k in ids) v=ids[k]
    else {
      alias=name; sub(/_android_/,"_",alias)          # filtered android:lStar -> app lStar index
      if (type=="styleable" && kind=="int" && (type" "alias) in ids) v=ids[type" "alias]
      else { v=(kind=="int[]") ? "{ }" : "0"; missing++; print pkg ".R." type "." name " -> " v >> missfile }
    }
    print "    public static final " kind " " name " = " v ";"
  }
  END { if (t!="") print "  }"; print "}"; if (missing) print "build-res.sh: " pkg ".R: " missing " symbols not in the resource table (filtered/removed), set to 0; see " missfile > "/dev/stderr" }
'
for entry in "${LIBS[@]}"; do
  pkg=${entry%% *}; rtxt=${entry#* }
  [ "$pkg" = "$APP_PKG" ] && continue
  out=$GEN/${pkg//.//}; mkdir -p "$out"
  awk -v pkg="$pkg" -v missfile="$BUILD/aapt/missing-symbols.txt" "$GEN_R_AWK" "$RTXT" "$rtxt" > "$out/R.java"
done

# ---- Robolectric config (read from the test classpath) -----------------------------------------
mkdir -p "$BUILD/test-classes/com/android/tools"
cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$BUILD/resources.ap_
android_merged_assets=$ASSETS
android_custom_package=$APP_PKG
EOF
echo "build-res.sh: $(grep -c . "$AAR_DIR/.classes") runtime AARs, ${#LIBS[@]} library R classes, resources.ap_ $(du -k "$BUILD/resources.ap_" | cut -f1) KB"
