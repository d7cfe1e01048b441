/*
 * Serializes a clipboard in memory and posts it to the paste service named by the paste-url
 * setting, then returns the trimmed response body as the link. The Sponge format is the only one
 * offered, and findByAlias reaches this destination through its single alias.
 */
package com.sk89q.worldedit.extent.clipboard.io.share;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The paste service at the paste-url setting: a POST of the file answers with its link. */
final class EngineHubPaste implements ClipboardShareDestination {

    @Override
    public List<String> getAliases() {
        // The one alias is also the name that getName returns, and findByAlias lowercases its
        // input, so any casing of it matches.
        return List.of("ehpaste");
    }

    @Override
    public ClipboardFormat getDefaultFormat() {
        return ClipboardFormat.SPONGE;
    }

    @Override
    public boolean supportsFormat(ClipboardFormat format) {
        return format == ClipboardFormat.SPONGE;
    }

    @Override
    public String share(Clipboard clipboard, ClipboardFormat format, String name, WorldEdit worldEdit)
            throws IOException, InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        format.write(clipboard, out, worldEdit.getPlatform().getDataVersion());
        // URLEncoder turns a slash into %2F and a space into +, so the name stays one path
        // segment; resolve replaces the setting's last path segment unless the setting ends in a
        // slash.
        URI uri = URI.create(worldEdit.getConfiguration().pasteUrl)
                .resolve(URLEncoder.encode(name + "." + format.getFileExtension(), StandardCharsets.UTF_8));
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri)
                .POST(HttpRequest.BodyPublishers.ofByteArray(out.toByteArray())).build(),
                HttpResponse.BodyHandlers.ofString());
        // Any other status fails the share, including other 2xx codes.
        if (response.statusCode() != 200) {
            throw new IOException("the paste service answered " + response.statusCode());
        }
        return response.body().trim();
    }
}
