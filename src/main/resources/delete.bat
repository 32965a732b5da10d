@echo off
rem Removes network label printers. OsPrinter.delete repeats the block below once a printer,
rem with NAME (printer name, also its port's name) filled in.
rem begin
rundll32 printui.dll,PrintUIEntry /dl /n "%NAME%" /q
powershell -NoProfile -Command "Remove-PrinterPort -Name '%NAME%'"
rem end
exit
