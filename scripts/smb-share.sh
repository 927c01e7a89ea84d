#!/usr/bin/env bash
# Serves a folder of this machine as the SMB share "photos" on 127.0.0.1 (port 445) with Debian's samba, for runs and tests.
#   scripts/smb-share.sh DIR [USER [PASSWORD]]   start (again) on DIR; the login is USER / PASSWORD (default lansavik / lansavik)
#   scripts/smb-share.sh stop
# Needs root (port 445, a system user for the login). Samba's config and state live in /tmp/lansavik-smb.
set -euo pipefail
run=/tmp/lansavik-smb
if [ -f $run/smbd.pid ] && kill "$(cat $run/smbd.pid)" 2>/dev/null; then
  for i in $(seq 50); do (echo >/dev/tcp/127.0.0.1/445) 2>/dev/null || break; sleep 0.1; done
fi
[ "${1:-stop}" = stop ] && exit 0
if (echo >/dev/tcp/127.0.0.1/445) 2>/dev/null; then
  echo "127.0.0.1:445 is taken by another server (Debian's smbd service? service smbd stop)" >&2; exit 1
fi
dir="$(realpath "$1")" user="${2:-lansavik}" pass="${3:-lansavik}"
mkdir -p $run
cat >$run/smb.conf <<CONF
[global]
  interfaces = 127.0.0.1
  bind interfaces only = yes
  smb ports = 445
  disable netbios = yes
  load printers = no
  private dir = $run
  lock directory = $run
  state directory = $run
  cache directory = $run
  pid directory = $run
  ncalrpc dir = $run/ncalrpc
  log file = $run/log.%m
  passdb backend = tdbsam:$run/passdb.tdb
[photos]
  path = $dir
  read only = no
  force user = $(stat -c %U "$dir")
CONF
id "$user" >/dev/null 2>&1 || useradd -M -N -s /usr/sbin/nologin "$user"
printf '%s\n%s\n' "$pass" "$pass" | smbpasswd -c $run/smb.conf -s -a "$user" >/dev/null
smbd -s $run/smb.conf -D
for i in $(seq 100); do (echo >/dev/tcp/127.0.0.1/445) 2>/dev/null && exit 0; sleep 0.1; done
echo "smbd did not start listening on 127.0.0.1:445, see $run/log.smbd" >&2
exit 1
