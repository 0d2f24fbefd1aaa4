/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): the kinds of checks
 * whose results the library reports.
 */
package no.promon.shield.callbacks;

public enum CallbackType {
    ADB_STATUS,
    DEBUGGER,
    DEVELOPER_OPTIONS,
    EMULATED_INPUT,
    EMULATOR,
    FILESYSTEM_SCANNING,
    FILESYSTEM_WATCHING,
    HOOKING_FRAMEWORKS,
    KEYBOARD,
    NATIVE_CODE_HOOKS,
    REPACKAGING,
    ROOTING,
    SCREEN_MIRRORING,
    SCREENREADER,
    TASK_HIJACKING,
    UNTRUSTED_SOURCE_APP,
    VIRTUAL_SPACE_APP
}
