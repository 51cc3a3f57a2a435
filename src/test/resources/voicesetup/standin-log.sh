# Shared by the stand-ins of the Windows tools (sourced): appends "<name as called> [arg]..." to stand-in.log in
# the folder of the stand-in, so the commands and their arguments can be seen.
{ printf '%s' "${0##*/}"; for a in "$@"; do printf ' [%s]' "$a"; done; echo; } >> "$(dirname "$0")/stand-in.log"
