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

public class FullTestMod {
  public void test() throws Exception{
      String sep = NetTraveler.SEP;
      String wsdlFile = System.getProperty("user.dir")+sep+"WebContent"+sep+
                        "WEB-INF"+sep+"wsdl"+sep+"qs.wsdl";

    ClientFactory factory = new AxisService13ClientFactory(wsdlFile);
    ServiceProfile dss = new ServiceProfile(new ID("10"),ServiceImpl.AXIS_1_4,
                                            ServiceType.DSS,"127.0.0.1",7070);

    ClientProfile cliPro = new ClientProfile(new ID("testclient"),dss);
    cliPro.setIdleTime(30*1000);

    ServiceProfile qsb = new ServiceProfile(new ID("0"),ServiceImpl.AXIS_1_4,
                                            ServiceType.QSB,System.getProperty("qsb.ip","127.0.0.1"),8090);
    String query = null;
    int numTuples;
    long startTime;
    int numTries = 0;
    do{
      try{
        query="select * from tempmeasures;";
        numTuples = 0;
        startTime = System.currentTimeMillis();
        Request request = new ClientExecuteRequest(cliPro,query);
        Client client = factory.buildClient(qsb);
        Response response = client.execute(request);
        // Waits 500 ms after execute before the first next call.
        Thread.sleep(500);
        Tuple []tuples;
        Code code = response.getCode();
        if(code==Code.OK){
          QueryId qId = ((ExecuteResponse)response).getQueryId();
          request = new NextRequest(cliPro.getId(),qId,100);
          do{
              response = client.next(request);
            code = response.getCode();
            if(code==Code.OK){
              tuples = ((NextResponse)response).getResultTuples();                		          		
              // Tuples are only counted, so the timing leaves out console output.
              numTuples += tuples.length;
            }
            // Each poll is followed by a 100 ms pause, which is part of the measured time.
            Thread.sleep(100);
          }while(code==Code.OK);
         System.out.println(response.getMessage());
        }
        else
          System.out.println(response.getMessage());
        // numTries goes up in both this path and the catch block, so a run counts whether it
        // succeeds or fails.
        numTries++;
        long endTime = System.currentTimeMillis();
        System.out.println("Executing test number: "+numTries);
	System.out.println("Total tuples: "+numTuples);
        // Integer division gives whole seconds; for example 1500 ms prints 1.
        System.out.println("Total time: "+(endTime-startTime)/1000);
        // Prints the same counter as "Executing test number" above.
        System.out.println("Result query: "+numTries);
      }catch(Exception e){
        e.printStackTrace();
        numTries++;
      }
    }while(numTries<24);
  }

  public static void main(String[] args) {
    try {
      new FullTestMod().test();
      System.out.println("Full test done");
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
}
