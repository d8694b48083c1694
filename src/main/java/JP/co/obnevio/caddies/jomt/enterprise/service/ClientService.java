package JP.co.obnevio.caddies.jomt.enterprise.service;

public interface ClientService {
}
