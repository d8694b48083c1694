/*
 * Stand-in team server: Axis 1.4's SimpleAxisServer hosting ClientServiceStandIn at
 * http://localhost:PORT/axis/services/ClientService, the address the login dialogs point to.
 *
 *   java -cp ... teamserver.TeamServer [port] [admin password] [project...]
 *
 * It starts with the user "admin" in the group "administrators" and the given projects (default
 * port 8080, password "admin", project "sample"); the administrator adds users and groups and
 * gives them permissions on the projects.
 */
package teamserver;

import JP.co.obnevio.caddies.jomt.enterprise.service.ClientServiceSoapBindingStub;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Base64;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

public class TeamServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String password = args.length > 1 ? args[1] : "admin";
        // The client sends passwords Base64-encoded; the server keeps and compares that form.
        String encoded = Base64.getEncoder().encodeToString(password.getBytes("UTF-8"));
        ClientServiceStandIn.putGroup("administrators", "administrators", new String[0], true);
        ClientServiceStandIn.putUser("admin", "admin", encoded, new String[] { "administrators" },
            true);
        for (int i = 2; i < Math.max(args.length, 3); i++) {
            ClientServiceStandIn.Project p = new ClientServiceStandIn.Project();
            p.name = args.length > i ? args[i] : "sample";
            ClientServiceStandIn.projects.put(p.name, p);
        }

        StringBuffer wsdd = new StringBuffer();
        wsdd.append("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\""
            + " xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\""
            + " xmlns:ns=\"" + ClientServiceSoapBindingStub.NAMESPACE + "\">"
            + "<transport name=\"http\"><requestFlow>"
            + "<handler type=\"java:org.apache.axis.handlers.http.URLMapper\"/>"
            + "</requestFlow></transport>"
            + "<service name=\"ClientService\" provider=\"java:RPC\">"
            + "<parameter name=\"className\" value=\"" + ClientServiceStandIn.class.getName()
            + "\"/><parameter name=\"allowedMethods\" value=\"*\"/>"
            + "<parameter name=\"scope\" value=\"application\"/>");
        Class[] beans = ClientServiceSoapBindingStub.BEAN_CLASSES;
        for (int i = 0; i < beans.length; i++) {
            wsdd.append("<beanMapping qname=\"ns:" + ClientServiceSoapBindingStub.shortName(beans[i])
                + "\" languageSpecificType=\"java:" + beans[i].getName() + "\"/>");
        }
        wsdd.append("</service></deployment>");

        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(new XMLStringProvider(wsdd.toString()));
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        server.start(false);
        System.out.println("Team server stand-in at http://localhost:" + port
            + "/axis/services/ClientService");
    }
}
