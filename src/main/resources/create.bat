@echo off
rem Installs network label printers. OsPrinter.create repeats the block below once a printer,
rem with NAME (printer name), PORT (port name, the host), INF (driver file) and DRIVER filled in.
rem begin
powershell -NoProfile -Command "Add-PrinterPort -Name '%PORT%' -PrinterHostAddress '%PORT%'"
rundll32 printui.dll,PrintUIEntry /if /b "%NAME%" /f "%INF%" /r "%PORT%" /m "%DRIVER%"
rem end
exit
