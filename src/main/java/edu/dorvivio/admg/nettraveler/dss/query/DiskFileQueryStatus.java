/*
 * Buffers query result tuples in a disk file so that a producer can append batches while a
 * consumer reads them back in order. writeTuples serializes tuples into fileName and raises
 * resultsInDisk, and readTuples deserializes them and lowers it. readTuples blocks until enough
 * tuples are on disk or fetching ends, and removeWriter is what ends fetching and closes the
 * writer. All three methods are synchronized on this object and call notifyAll, so each one wakes
 * threads waiting in readTuples. setFileName must be called before the first read or write.
 */
package edu.dorvivio.admg.nettraveler.dss.query;

import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.query.ClientProfile;
import edu.dorvivio.admg.nettraveler.query.ID;
import edu.dorvivio.admg.nettraveler.query.QueryId;
import edu.dorvivio.admg.nettraveler.query.ServiceProfile;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.nettraveler.service.query.QueryType;
import edu.dorvivio.admg.nettraveler.system.NetTravelerException;
import edu.dorvivio.admg.util.DataVerify;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final  class DiskFileQueryStatus extends QueryStatus{
    
    /**
     * Count of tuples written to the file but not yet read back; writeTuples adds one per tuple
     * and readTuples subtracts one per tuple.
     */
    private int resultsInDisk   = 0;
    /**
     * Holds the batch from the latest read; each call replaces it with a new array.
     */
    private Tuple[] tuples      = null;
    private String fileName     = null;    
    private ObjectOutputStream oos  = null;
    private ObjectInputStream  ois  = null;
    
    public DiskFileQueryStatus(QueryId qId, ServiceProfile qsb,
            ClientProfile client, ID owner, QueryType type) {        
        super(qId, qsb, client, owner, type);
    }
    
    /**
     * @return Returns the fileName.
     */
    public String getFileName() {
        return fileName;
    }
    /**
     * @param fileName The fileName to set.
     */
    public void setFileName(String fileName) {
        DataVerify.VerifyObjectParam("fileName", fileName);
        this.fileName = fileName;
    }
    
    public synchronized Tuple[] readTuples(int num)throws NetTravelerException{
        try{
            // Waits only while more tuples may still arrive. Once removeWriter clears fetching,
            // the call goes on with whatever is already on disk.
            while(fetching && num > resultsInDisk)
                try{wait();}catch(Exception ignore){}
            // Caps the request at what is available. For example, num=10 with resultsInDisk=4
            // reads 4 tuples and leaves 0.
            num = (num < resultsInDisk) ? num : resultsInDisk;
            // The reader is opened only once at least one tuple exists. Each write flushes its
            // batch, so by then the stream header written by the writer is already in the file.
            if(ois==null && num>0)
                ois = new ObjectInputStream(new BufferedInputStream(
                        new FileInputStream(fileName), 8192));            
            if(num<1 && isMarkedForDeletion()) // a failed fetch has no end of results
                throw new NetTravelerException("The query failed or was removed");
            // Nothing is left to read and fetching has stopped: the file is closed and deleted,
            // and callers get the shared empty array as the end-of-results signal.
            if(num<1){
                if(ois!=null) ois.close();
                ois = null;
                File file = new File(fileName);
                if(file.exists()) file.delete();
                file = null;
                return Iterator.EMPTY_TUPLES;
            }
            tuples = new Tuple[num];
            for(int i=0; i<tuples.length;i++){
                tuples[i] = (Tuple)ois.readObject();
                resultsInDisk--;                
            }                        
            return tuples;
        }catch(Exception e){
            // Every failure, including the exception thrown above, reaches the caller as a new
            // NetTravelerException built from the original's text.
            throw new NetTravelerException(e.toString());
        }finally{
            notifyAll();
        }
    }

    public synchronized void writeTuples(Tuple[] tuples)
            throws NetTravelerException {
        DataVerify.VerifyArrayParam("tuples", tuples);
        try{
            // The writer is created on the first batch, and FileOutputStream truncates any
            // existing file of that name.
            if(oos==null)
                oos = new ObjectOutputStream(new BufferedOutputStream(
                    new FileOutputStream(fileName), 8192));
            for(int i=0; i<tuples.length;i++){
                oos.writeObject(tuples[i]);
                resultsInDisk++;
            }
            // Flushing after each batch makes the tuples visible in the file to a reader that has
            // already been woken by notifyAll.
            oos.flush();
        }catch(Exception e){
            throw new NetTravelerException(e.toString());
        }finally{
            notifyAll();
        }
    }
    
    public synchronized void removeWriter () throws NetTravelerException{
        try{          
            // Clearing fetching lets readers blocked in readTuples stop waiting and drain what
            // remains on disk.
            this.fetching = false;            
            if(oos!=null)
                oos.close();            
            oos=null;
        }catch(IOException e){
            throw new NetTravelerException(e.toString());
        }finally{
            notifyAll();
        }
    }
}
