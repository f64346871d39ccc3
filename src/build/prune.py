#!/usr/bin/env python3
"""Keeps src/build/excluded-sources.txt in step with the code (usage: prune.py <worktree> [rounds] [--take PREFIX ...] [--dry]): runs `mvn -B compile` in the given worktree, collects the files with errors
(kotlinc and javac), appends them to src/build/excluded-sources.txt, repeats until the build compiles or
max rounds. Usage: prune.py <worktree> [rounds] [--dry] ; --dry only prints the erroring files once."""
import re, subprocess, sys, os
wt = sys.argv[1]; rounds = int(sys.argv[2]) if len(sys.argv) > 2 and sys.argv[2].isdigit() else 20
dry = '--dry' in sys.argv
lst = os.path.join(wt, 'src/build/excluded-sources.txt')
# --take PREFIX (repeatable): first take every listed path starting with PREFIX off the list
args = sys.argv
takes = [args[i + 1] for i, a in enumerate(args) if a == '--take']
if takes:
    cur = [l.rstrip('\n') for l in open(lst)]
    keep = [l for l in cur if not any(l.startswith(t) for t in takes)]
    open(lst, 'w').write(''.join(l + '\n' for l in keep))
    print(f'took {len(cur) - len(keep)} paths off the list')
pat = re.compile(r'target/src-main/((?:com|kotlin|lanredex)/[^:\s\[]+\.(?:kt|java))')
for r in range(rounds):
    p = subprocess.run(['mvn', '-B', '-o', 'compile', '-Dkotlinc.xmx=' + os.environ.get('KOTLINC_XMX', '3g')], cwd=wt, capture_output=True, text=True)
    log = p.stdout + p.stderr
    open(os.path.join(wt, 'target/compile.log'), 'w').write(log)
    bad = set()
    for line in log.splitlines():
        if ('error:' in line or '[ERROR]' in line) and 'target/src-main/' in line:
            m = pat.search(line)
            if m: bad.add(m.group(1))
    print(f'round {r}: rc={p.returncode} files with errors: {len(bad)}', flush=True)
    if p.returncode == 0: break
    if not bad:
        print('\n'.join(l for l in log.splitlines() if 'ERROR' in l or 'error' in l)[:3000]); break
    if dry:
        print('\n'.join(sorted(bad))); break
    cur = [l.rstrip('\n') for l in open(lst)]
    s = set(cur)
    open(lst, 'w').write(''.join(l + '\n' for l in sorted(s | bad)))
