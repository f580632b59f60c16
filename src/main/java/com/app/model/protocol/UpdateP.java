/*
 * Update-check response: a new-version flag and a file URL, added to the shared error fields.
 */
package com.app.model.protocol;

public class UpdateP extends BaseProtocol {
    public boolean has_new_version;
    public String file_url;
}
