# Shared by the stand-ins of the Windows tools (sourced): appends "<name as called> [arg]..." to stand-in.log in
# the working folder, so the commands and their arguments can be seen.
{ printf '%s' "${0##*/}"; for a in "$@"; do printf ' [%s]' "$a"; done; echo; } >> stand-in.log
