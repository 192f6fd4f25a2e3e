#!/usr/bin/env python3
"""Usage: loop.py [root]
Keeps sources-out.txt true: runs the compile, moves every file under src/main/java that fails back into
sources-out.txt as `not yet compiling`, and repeats until the build is green. To try bringing files in, delete their
lines first; the loop puts back the ones that still fail (and the ones they drag down)."""
import os, re, subprocess, sys, time

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), '..'))
pat = re.compile(r'(?:file://)?' + re.escape(ROOT) + r'/app/target/src-main/(\S+?\.(?:kt|java))(?::\d|:\[)')
env = dict(os.environ)
env.setdefault('MAVEN_OPTS', '-Xmx6g')
for it in range(1, 100):
    t = time.time()
    r = subprocess.run(['mvn', '-B', '-o', 'compile', '-Dkotlin.compiler.daemon=false'], cwd=ROOT,
                       capture_output=True, text=True, env=env)
    log = r.stdout + r.stderr
    with open(os.path.join(ROOT, 'app/target/loop_last.log'), 'w') as f:
        f.write(log)
    if r.returncode == 0:
        print(f'iter {it}: BUILD SUCCESS ({time.time() - t:.0f}s)')
        break
    bad = {m.group(1) for line in log.splitlines() if 'ERROR' in line for m in [pat.search(line)] if m}
    path = os.path.join(ROOT, 'sources-out.txt')
    lines = open(path).read().splitlines()
    have = {l.split('\t')[0] for l in lines}
    new = [b for b in bad if b not in have and os.path.exists(os.path.join(ROOT, 'src/main/java', b))]
    if not new:
        sys.exit('the build fails outside src/main/java; see app/target/loop_last.log')
    lines += [f'{b}\tnot yet compiling' for b in new]
    with open(path, 'w') as f:
        f.write('\n'.join(sorted(lines)) + '\n')
    print(f'iter {it}: {len(new)} files out ({time.time() - t:.0f}s)', flush=True)
