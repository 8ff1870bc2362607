package com.ixtaren.network.request;

import java.io.File;

/**
 * A POST that uploads a file: the params and the file go out as multipart/form-data. A null file
 * sends the params only.
 */
public abstract class MultiPartApiRequest extends ParamApiRequest {

    /**
     * Name of the form part that carries the file.
     */
    public static final String FILE_PART_NAME = "photo";

    public abstract File getMultiPartFile();
}
