/*
 * Choices for asking a permission: not at all, plainly, or with a rationale.
 */
package com.ixtaren.common.util.extension;

public enum PermissionAskMethod {
    DONT_ASK,
    ASK,
    ASK_WITH_RATIONALE
}
