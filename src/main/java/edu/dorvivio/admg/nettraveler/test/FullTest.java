package edu.dorvivio.admg.nettraveler.test;

import edu.dorvivio.admg.nettraveler.client.Client;
import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.client.query.ClientExecuteRequest;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ExecuteResponse;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.NextRequest;
import edu.dorvivio.admg.nettraveler.query.NextResponse;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.Request;
import edu.dorvivio.admg.nettraveler.query.Response;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.Code;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;
import edu.dorvivio.admg.nettraveler.system.ServiceImpl;
import edu.dorvivio.admg.nettraveler.system.ServiceType;
import edu.dorvivio.admg.nettraveler.ws.AxisService13ClientFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class FullTest {
  public void test() throws Exception{
      String sep = NetTraveler.SEP;
      // The path is built from user.dir, so the test must be started from the directory that
      // contains WebContent.
      String wsdlFile = System.getProperty("user.dir")+sep+"WebContent"+sep+
                        "WEB-INF"+sep+"wsdl"+sep+"qs.wsdl";

    ClientFactory factory = new AxisService13ClientFactory(wsdlFile);
    // This DSS profile is only attached to the client profile; requests themselves go to the QSB
    // profile below.
    ServiceProfile dss = new ServiceProfile(new ID("10"),ServiceImpl.AXIS_1_4,
                                            ServiceType.DSS,"127.0.0.1",7070);

    ClientProfile cliPro = new ClientProfile(new ID("testclient"),dss);
    // 30*1000 = 30000.
    cliPro.setIdleTime(30*1000);

    ServiceProfile qsb = new ServiceProfile(new ID("0"),ServiceImpl.AXIS_1_4,
                                            ServiceType.QSB,"127.0.0.1",8090);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    boolean end = false;
    String query = null;
    int numTuples = 0;
    long startTime;
    do{
      try{
        System.out.print("Enter query:");
        query = in.readLine();
        // readLine returns null at end of stream. This is the only way out of the loop.
        if (query == null) break;

        numTuples = 0;
        startTime = System.currentTimeMillis();
        Request request = new ClientExecuteRequest(cliPro,query);
        // A new client is built for every query.
        Client client = factory.buildClient(qsb);
        Response response = client.execute(request);
        // Waits 500 ms after execute before the first next call.
        Thread.sleep(500);
        Tuple []tuples;
        Code code = response.getCode();
        if(code==Code.OK){
          QueryId qId = ((ExecuteResponse)response).getQueryId();
          // The same request object, carrying the query id and 100, is sent on every poll.
          request = new NextRequest(cliPro.getId(),qId,100);
          do{
              response = client.next(request);
            code = response.getCode();
            if(code==Code.OK){
              tuples = ((NextResponse)response).getResultTuples();                		          		
              numTuples += tuples.length;
              for(int i=0;i<tuples.length;++i){
                System.out.println(tuples[i]);
              }
              System.out.println();
            }
            Thread.sleep(100);
          }while(code==Code.OK);
         System.out.println(response.getMessage());
        }
        else
          System.out.println(response.getMessage());
        long endTime = System.currentTimeMillis();
	System.out.println("Total tuples: "+numTuples);
        // Integer division gives whole seconds only, so 2999 ms prints 0 and 3000 ms prints 3.
        System.out.println("Total time: "+(endTime-startTime)/1000);
      }catch(Exception e){
        // A failure affects only the current query; the prompt appears again.
        e.printStackTrace();
      }
    }while(!end);
  }

  public static void main(String[] args) {
    try {
      new FullTest().test();
      System.out.println("Full test done");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
