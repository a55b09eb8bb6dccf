#!/usr/bin/env python3
"""Resource step of the Maven build (run by exec-maven-plugin before the compile).

Unpacks the AARs that maven-dependency-plugin copied to target/aars, rewrites copies of their res/
so that Debian's aapt v1 reads them, runs aapt once over src/main/res and those copies (every R
class into target/generated-sources/r, compiled once into target/classes, so that Maven's compile
of the app's sources does not recompile them; the compiled resources into target/resources.ap_),
unpacks each AAR's classes.jar into target/classes (test AARs into target/test-classes) and writes
Robolectric's test_config.properties. Everything it writes stays under target/.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AARS = os.path.join(TARGET, 'aars')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src', 'main', 'res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
STAMP = os.path.join(TARGET, 'android-resources.stamp')

ID_TAG = re.compile(r'<id\s+name="([^"]*)"\s*(/>|>\s*</id>)')
MACRO = re.compile(r'<macro\s+name="([^"]*)"\s*>(.*?)</macro>\s*', re.S)
PERCENT_DIMEN = re.compile(r'<dimen\s+name="([^"]*)"\s*>([^<]*%)</dimen>')
ANDROID_ATTR = re.compile(r'<attr\b[^>]*name="android:[^"]*"[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')
LSTAR = re.compile(r'\s*<attr\s+name="android:lStar"\s*/>')
NEW_VERSION = re.compile(r'-v(\d+)(-|$)')


def newest_input():
    newest = 0
    for root in (APP_RES, os.path.join(AARS, 'main'), os.path.join(AARS, 'test')):
        for folder, _, files in os.walk(root):
            for name in files:
                newest = max(newest, os.path.getmtime(os.path.join(folder, name)))
    return max(newest, os.path.getmtime(MANIFEST), os.path.getmtime(__file__))


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as classes:
                    for member in classes.namelist():
                        if member.endswith('.class'):
                            classes.extract(member, into)


def rewrite_res(src, dst, macros):
    """Copies one AAR's res/ to dst with the rewrites aapt v1 needs; returns the macros it dropped."""
    for folder in sorted(os.listdir(src)):
        version = NEW_VERSION.search(folder)
        if version and int(version.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            source = os.path.join(src, folder, name)
            target = os.path.join(dst, folder, name)
            if not name.endswith('.xml'):
                shutil.copyfile(source, target)
                continue
            text = open(source, encoding='utf-8').read()
            if folder.startswith('values'):
                for macro, value in MACRO.findall(text):
                    macros[macro] = value.strip()
                text = MACRO.sub('', text)
                text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
                text = PERCENT_DIMEN.sub(r'<item name="\1" type="dimen">\2</item>', text)
                text = LSTAR.sub('', text)
                text = ANDROID_ATTR.sub(lambda m: FORMAT.sub('', m.group(0)), text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            open(target, 'w', encoding='utf-8').write(text)


def replace_macros(root, macros):
    if not macros:
        return
    pattern = re.compile(r'@macro/([A-Za-z0-9_.]+)')
    for folder, _, files in os.walk(root):
        for name in files:
            if name.endswith('.xml'):
                path = os.path.join(folder, name)
                text = open(path, encoding='utf-8').read()
                if '@macro/' in text:
                    open(path, 'w', encoding='utf-8').write(pattern.sub(lambda m: macros[m.group(1)], text))


def main():
    if os.path.exists(STAMP) and os.path.getmtime(STAMP) >= newest_input():
        print('android resources are up to date')
        return 0
    unpacked = os.path.join(AARS, 'unpacked')
    res_copies = os.path.join(AARS, 'res')
    for folder in (unpacked, res_copies, GEN):
        shutil.rmtree(folder, ignore_errors=True)
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')

    packages, res_dirs, macros = [], [], {}
    for aar in sorted(os.listdir(os.path.join(AARS, 'main'))):
        path = os.path.join(AARS, 'main', aar)
        name = aar[:-len('.aar')]
        unpack_classes(path, classes)
        with zipfile.ZipFile(path) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            has_res = any(n.startswith('res/') and not n.endswith('/') for n in z.namelist())
            if has_res:
                z.extractall(os.path.join(unpacked, name), [n for n in z.namelist() if n.startswith('res/')])
        if has_res:
            rewrite_res(os.path.join(unpacked, name, 'res'), os.path.join(res_copies, name), macros)
            res_dirs.append(os.path.join(res_copies, name))
        if package not in packages:
            packages.append(package)
    for dst in res_dirs:
        replace_macros(dst, macros)
    for aar in sorted(os.listdir(os.path.join(AARS, 'test'))):
        unpack_classes(os.path.join(AARS, 'test', aar), test_classes)

    os.makedirs(GEN, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '-J', GEN, '-M', MANIFEST, '-S', APP_RES]
    for res in res_dirs:
        command += ['-S', res]
    command += ['--auto-add-overlay', '--extra-packages', ':'.join(packages), '-I', FRAMEWORK, '-F', APK]
    result = subprocess.run(command)
    if result.returncode != 0:
        return result.returncode

    lstar = re.compile(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\w+);')
    for folder, _, files in os.walk(GEN):
        for name in files:
            path = os.path.join(folder, name)
            text = open(path, encoding='utf-8').read()
            found = lstar.search(text)
            if found and 'ColorStateListItem_android_lStar' not in text:
                text = text.replace(found.group(0), found.group(0) +
                                    '\n        public static final int ColorStateListItem_android_lStar = %s;' % found.group(2))
                open(path, 'w', encoding='utf-8').write(text)

    sources = [os.path.join(folder, name) for folder, _, files in os.walk(GEN) for name in files]
    result = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-d', classes] + sources)
    if result.returncode != 0:
        return result.returncode

    # the app's and the tests' classes hold the ids of the R they were compiled with: removed, so
    # that Maven compiles them again against the new R
    for root in (classes, test_classes):
        app = os.path.join(root, 'com', 'dalralor', 'tevedo')
        for folder, _, files in os.walk(app):
            for name in files:
                if name.endswith('.class') and not (root == classes and folder == app and re.match(r'R(\$\w+)?\.class$', name)):
                    os.remove(os.path.join(folder, name))

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as out:
        out.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dalralor.tevedo\n'
                  % (APK, MANIFEST))
    open(STAMP, 'w').close()
    return 0


if __name__ == '__main__':
    sys.exit(main())
