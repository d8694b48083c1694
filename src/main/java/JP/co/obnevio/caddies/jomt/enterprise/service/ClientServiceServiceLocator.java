package JP.co.obnevio.caddies.jomt.enterprise.service;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;

/**
 * Hands out SOAP clients of the team server's ClientService.
 */
public class ClientServiceServiceLocator extends Service {
    /**
     * Gives a client that sends each call to the given URL.
     * @param portAddress URL of the service
     * @return the client, an Axis stub
     * @throws ServiceException when no client can be made
     */
    public ClientService getClientService(URL portAddress) throws ServiceException {
        return new ClientServiceSoapBindingStub(portAddress, this);
    }
}
