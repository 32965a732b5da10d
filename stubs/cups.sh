#!/bin/sh
# Sets up the OS print spooler that OsPrinter prints through: CUPS from Debian's packages stands in
# for Windows' spooler, with a queue named 127.0.0.1 (OsPrinter looks printers up by an IP as name)
# whose device is a file, so a printed job can be read back as PostScript.
# Run as root: sh stubs/cups.sh [file, /tmp/osprinter.prn]
set -e
out=${1:-/tmp/osprinter.prn}

if ! command -v cupsd >/dev/null || ! command -v gs >/dev/null || ! fc-list | grep -qi wqy; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q cups cups-client cups-bsd ghostscript fonts-wqy-microhei
fi

if ! grep -q '^FileDevice Yes' /etc/cups/cups-files.conf; then
    echo 'FileDevice Yes' >> /etc/cups/cups-files.conf
    [ -s /run/cups/cupsd.pid ] && kill "$(cat /run/cups/cupsd.pid)" && sleep 1 || true
fi
# apt starts no services on these machines
if ! lpstat -r 2>/dev/null | grep -q "is running"; then
    /usr/sbin/cupsd
fi
for i in $(seq 1 30); do lpstat -r 2>/dev/null | grep -q "is running" && break; sleep 1; done

touch "$out" && chmod 666 "$out"
lpadmin -p 127.0.0.1 -E -v "file://$out" -m drv:///sample.drv/generic.ppd
lpstat -v 127.0.0.1
