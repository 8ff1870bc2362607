package com.ixtaren.pilgrimsdk.debugging

import java.io.File

/**
 * True when the file is there; false for a null file.
 */
fun File?.exists(): Boolean = this != null && this.exists()
