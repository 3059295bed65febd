#!/bin/sh
echo "$1" >> "$BROWSED_FILE"
