package com.symbol.emdk.wizard.core.dsd;

import java.net.URI;
import java.util.ArrayList;

/**
 * A staging server that files can be fetched from, kept in a registry in registration order.
 * Only URIs are built here; nothing connects to a server.
 */
public class StagingServer {

    private static final ArrayList<StagingServer> m_servers = new ArrayList<StagingServer>();

    private String m_name;
    private String m_scheme;
    private String m_host;
    private String m_path;

    public StagingServer(String name, String scheme, String host, String path) {
        m_name = name;
        m_scheme = scheme;
        m_host = host;
        m_path = path;
    }

    public static void add(StagingServer server) {
        m_servers.add(server);
    }

    /**
     * Null for an index outside the registry.
     */
    public static StagingServer get(int i) {
        return (i < 0 || i >= m_servers.size()) ? null : m_servers.get(i);
    }

    public static String[] getNames() {
        String[] names = new String[m_servers.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = m_servers.get(i).m_name;
        return names;
    }

    /**
     * The server whose scheme and host match the URI's, else null.
     */
    public static StagingServer find(URI uri) {
        for (StagingServer server : m_servers) {
            if (uri != null && server.m_scheme.equalsIgnoreCase(uri.getScheme()) && server.m_host.equalsIgnoreCase(uri.getHost()))
                return server;
        }
        return null;
    }

    public String getName() {
        return m_name;
    }

    /**
     * scheme://host/path/file, or null when no URI can be built.
     */
    public String getUriString(String file) {
        try {
            return new URI(m_scheme, m_host, m_path + "/" + file, null).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
