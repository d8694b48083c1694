package JP.co.obnevio.caddies.jomt.enterprise.service;

public class ClientServiceServiceLocator {
 public ClientService getClientService(java.net.URL u) throws javax.xml.rpc.ServiceException {return null;}
}
