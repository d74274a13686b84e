#!/usr/bin/env bash
# Fails when Maven resolved a dependency to a LOWER version than some library asked for
# (Maven takes the nearest version, Gradle, which these libraries are built with, the highest).
# Input: the output of `dependency:tree -Dverbose` (execution tree-verbose in pom.xml).
# ANDROID_DOWNGRADES_ACCEPTED: space/comma separated group:artifact exempted (deliberate pins).
# ANDROID_ALLOW_DOWNGRADES=1: report only.
set -euo pipefail
tree=${1:?usage: check-downgrades.sh dependency-tree-verbose.txt}
accepted=" $(echo "${ANDROID_DOWNGRADES_ACCEPTED:-}" | tr ',' ' ') "

lower() { # true when $1 < $2 (version order)
  [ "$1" != "$2" ] && [ "$(printf '%s\n%s\n' "$1" "$2" | sort -V | head -1)" = "$1" ]
}

found=0
while IFS=$'\t' read -r ga resolved asked; do
  case "$accepted" in *" $ga "*) continue ;; esac
  if lower "$resolved" "$asked"; then
    echo "DOWNGRADE: $ga resolved to $resolved, but $asked was asked for" >&2
    found=1
  fi
done < <(perl -ne '
    next unless /([\w.\-]+:[\w.\-]+:[\w.\-]+(?::[\w.\-]+)?:[\w.\-]+:(?:compile|runtime|test|provided|system|import))/;
    my @f = split /:/, $1;
    my ($g, $a, $v) = ($f[0], $f[1], $f[-2]);
    if (/version managed from ([^;\)\s]+)/) {
        my $w = $1; $w =~ s/^[\[\(]|[\]\)]$//g;
        print "$g:$a\t$v\t$w\n" unless $w =~ /,/;
    }
    if (/omitted for conflict with ([^;\)\s]+)/) { print "$g:$a\t$1\t$v\n"; }
  ' "$tree" | sort -u)

if [ "$found" = 1 ]; then
  if [ "${ANDROID_ALLOW_DOWNGRADES:-}" = 1 ]; then
    echo "WARNING: downgrades above (ANDROID_ALLOW_DOWNGRADES=1)" >&2
  else
    echo "ERROR: pin the higher versions in pom.xml dependencyManagement (or set ANDROID_ALLOW_DOWNGRADES=1)" >&2
    exit 1
  fi
fi
