/*
 * Joins two tuple streams with a nested loop. Each batch of left (outer) tuples is paired with
 * every tuple of the right (inner) stream; each pair is concatenated and kept if the join
 * condition holds, and results are buffered and handed out in batches of getNumResults. When
 * materializing, the first full scan of the inner input is also written to a temporary file. Once
 * that input is exhausted, the right iterator is swapped for TempFileIterator, which rereads the
 * file for every later outer batch. The swapped-out iterator is kept so localOpen can restore it,
 * and localClose deletes the file.
 */
package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.system.NetTraveler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.logging.Log;

/**
 * Implements standard (tuple at a time) Nested-Loop Join operation execution method
 */
public final class NLJoinIterator extends AbstractJoinIterator {

    /**
     * Temporary file holding the serialized inner tuples; it is created in localOpen only when
     * materializing and deleted in localClose.
     */
    private File tempFile = null;
    private ObjectOutputStream oos = null;

    /**
     * innerDone ends the inner scan for the current outer batch; outerDone is set when the left
     * input returns no tuples.
     */
    private boolean innerDone = false;
    private boolean outerDone = false;
    /**
     * True once the right iterator has been replaced by TempFileIterator.
     */
    private boolean resultsMaterialized = false;
    // the inner input replaced by the temporary file, read again when the join is reopened
    private Iterator innerIterator = null;
    
    /**
     * Number of inner tuples written to the file. TempFileIterator reads exactly this many, since
     * reading past the last object of an ObjectInputStream throws rather than signalling the end.
     */
    private int totalInnerTuples = 0;

    /**
     * Defaults to on; IteratorConverter may change it before open.
     */
    private boolean materializeInnerResult = true;

    /**
     * Creates a Nested-Loop Join operation between two tuple streams
     * @param joinPlan Join plan which specifies the JoinCondition
     * @param left outer stream of tuple
     * @param right internal stream of tuples
     */
    public NLJoinIterator(JoinPlan joinPlan, Iterator left, Iterator right) {
        super(joinPlan, left, right);
        this.init();
    }

    /**
     * Takes the result tuple template and the join condition from the plan; a null condition keeps
     * every pair.
     */
    private void init() {
        final JoinPlan plan = (JoinPlan) this.getPlan();

        this.template = plan.getBaseAttr();
        this.joinCond = plan.getJoinCondition();
    }
    
    /** 
     * Make the join operation between an outer and an inner tuple
     * @param outer outer tuple
     * @param inner inner tuple
     * @throws IteratorException
     */
    private void doJoin(Tuple outer, Tuple inner) throws IteratorException {
        try {
        	// Example: an outer tuple with 3 attributes and an inner tuple with 2 fill positions 0
        	// to 2 and 3 to 4 of a tuple built from the plan's base attributes, so the template
        	// must have room for both.
        	this.joinTuple = new Tuple(this.template);

            int outSize = outer.getNumAttributes();
            int inSize = inner.getNumAttributes();

            for (int i = 0; i < outSize; i++) {
            	this.joinTuple.setAttributeValue(i, outer.getAttribute(i));
            }

            for (int i = 0; i < inSize; i++) {
            	this.joinTuple.setAttributeValue(outSize + i, inner.getAttribute(i));
            }

            // The condition is tested on the combined tuple, and pairs that fail are dropped.
            if (this.joinCond != null) {
                if (!this.joinCond.evaluate(this.joinTuple))
                    return;
            }

            this.tempList.add(this.joinTuple);
        } catch (Exception e) {
            throw new IteratorException(e.toString());
        }
    }

    /**
     * Operations to prepare an Iterator for execution
     * @throws IteratorException
     */
    @Override
    protected void localOpen() throws IteratorException {
        try {
            if (this.materializeInnerResult) {
                // Materializing needs the nettraveler.home system property to place the file under
                // its data directory.
                String ntHome = System.getProperty("nettraveler.home");
                if (ntHome == null) {
                    throw new RuntimeException("The java system variable "
                            + " 'nettraveler.home' has not been set");
                }

                String sep = NetTraveler.SEP;
                StringBuffer buff = new StringBuffer();
                buff.append(ntHome);
                buff.append(sep);
                buff.append(NetTraveler.DATA_DIR);
                buff.append(sep);
                buff.append("nljtemp");
                // The file name is built from the current time in milliseconds plus a random
                // number from 1 to 10000, so two joins opened together are unlikely to share a
                // file.
                buff.append(System.currentTimeMillis());

                int v = (int) ((Math.random() * 10000.0) + 1);
                buff.append(v);

                buff.append(NetTraveler.DATA_EXT);

                this.tempFile = new File(buff.toString());
                // A leftover file with the same name is deleted so the new one starts empty.
                if (this.tempFile.exists())
                    this.tempFile.delete();
                this.tempFile.createNewFile();

                this.oos = new ObjectOutputStream(new BufferedOutputStream(
                        new FileOutputStream(this.tempFile), 4096));
                // the stream header must reach the file even if the inner input is empty
                this.oos.flush();

                ntHome = null;
                sep = null;
                buff = null;
            }

            // On a reopen after an earlier run swapped in the file reader, the original inner
            // iterator is restored, so the inner input is scanned and written out again.
            if (this.resultsMaterialized) {
                this.rightIterator = this.innerIterator;
                this.innerIterator = null;
                this.resultsMaterialized = false;
            }

            // Both children are opened on every open, and the buffers and flags below are reset
            // each time.
            this.leftIterator.open();
            this.rightIterator.open();

            this.tempList = new ArrayList<Tuple>();

            this.leftTuples = new ArrayList<Tuple>();
            this.rightTuples = new ArrayList<Tuple>();

            this.innerDone = false;
            this.outerDone = false;
            
            this.totalInnerTuples = 0;

        } catch (Exception e) {
            throw new IteratorException(e.toString());
        }
    }

    /** 
     * Return the next set of result tuples
     * @return an array of Tuples
     * @throws IteratorException
     */
    @Override
    protected Tuple[] localNext() throws IteratorException {
        // The loops below run only while fewer joined tuples than this batch size are buffered.
        this.numResults = getNumResults();
        
        if (this.numResults > this.tempList.size()) {
            do {
                // A new outer batch is fetched only after the previous one has been joined against
                // the whole inner input, which is what clears leftTuples.
                if (this.leftTuples.isEmpty()) {
                	this.childTuples = this.leftIterator.next();

                    if (this.childTuples.length > 0) {
                        this.leftTuples.addAll(Arrays.asList(this.childTuples));
                    }

                    // Resetting innerDone makes the new outer batch scan the inner input from the
                    // start.
                    this.innerDone = false;
                    this.childTuples = null;
                }

                if (!this.leftTuples.isEmpty()) {
                    do {
                        if (this.rightTuples.isEmpty()) {
                        	this.childTuples = this.rightIterator.next();

                            if (this.childTuples.length > 0) {
                                // first pass over the inner input: copy it to the temporary file
                                if (this.materializeInnerResult
                                        && !resultsMaterialized) {
                                    try {
                                        for (int i = 0; i < this.childTuples.length; i++) {
                                            this.oos
                                                    .writeObject(this.childTuples[i]);
                                        }
                                        this.oos.flush();
                                    } catch (Exception e) {
                                        throw new IteratorException(e
                                                .toString());
                                    }
                                    
                                    // Counts what is in the file so TempFileIterator knows how
                                    // many objects to read.
                                    this.totalInnerTuples += childTuples.length;
                                }
                                this.rightTuples.addAll(Arrays
                                        .asList(this.childTuples));

                                this.childTuples = null;
                            } else {
                                // The inner input is exhausted for this outer batch, so it is
                                // closed and then reopened so the next outer batch starts again
                                // from its first tuple.
                                this.rightIterator.close();

                                // inner input exhausted: later passes read it back from disk
                                if (this.materializeInnerResult
                                        && !this.resultsMaterialized) {
                                    
                                    // On the first exhaustion while materializing, the original
                                    // iterator is stashed and replaced by a file reader sized to
                                    // this call's batch size.
                                    this.innerIterator = this.rightIterator;

                                    this.rightIterator = new TempFileIterator(
                                            this.numResults);
                                    this.resultsMaterialized = true;
                                }

                                // TempFileIterator.open returns early only when already OPEN; here
                                // it is either still IDLE or just closed, so it opens a fresh
                                // stream at the start of the file.
                                this.rightIterator.open();

                                this.innerDone = true;
                                // Clearing the outer batch makes the outer loop fetch the next
                                // left batch.
                                this.leftTuples.clear();
                            }
                        }

                        // Every buffered outer tuple is paired with every tuple of the current
                        // inner batch. If the result buffer reaches numResults before the inner
                        // input ends, the loop exits with the outer batch kept, and the next call
                        // resumes the inner scan where it stopped.
                        if (!this.rightTuples.isEmpty()) {
                            for (int i = 0; i < this.leftTuples.size(); i++) {
                                this.leftTuple = this.leftTuples.get(i);

                                for (int k = 0; k < this.rightTuples.size(); k++) {
                                    this.rightTuple = this.rightTuples.get(k);
                                    doJoin(this.leftTuple, this.rightTuple);
                                }
                            }

                            this.rightTuples.clear();
                        }
                    } while (this.numResults > this.tempList.size() 
                    		&& !this.innerDone);
                } else {
                    // An empty left batch means the outer input is done and no more results will
                    // be produced.
                    this.outerDone = true;
                }
            } while (this.numResults > this.tempList.size() && !this.outerDone);
        }
        
        if (this.tempList.isEmpty()) {
            return EMPTY_TUPLES;
        }

        // At most numResults tuples are returned and the rest wait in tempList. Example:
        // numResults 50 with 70 buffered returns 50 and keeps 20.
        final int num = this.numResults < this.tempList.size() ? 
        				this.numResults : this.tempList.size();
        this.resultTuples = new Tuple[num];

        for (int i = 0; i < num; i++)
            this.resultTuples[i] = this.tempList.remove(0);

        return this.resultTuples;
    }

    /** 
     * Operations to close iterator
     * @throws IteratorException
     */
    @Override
    protected void localClose() throws IteratorException {
        try {
            // Closing right closes whichever iterator is current; a stashed original is kept for a
            // later reopen.
            this.leftIterator.close();
            this.rightIterator.close();

            this.tempList.clear();
            this.tempList = null;
            this.resultTuples = null;
            this.childTuples = null;

            this.leftTuples.clear();
            this.leftTuples = null;
            this.rightTuples.clear();
            this.rightTuples = null;

            this.leftTuple = null;
            this.rightTuple = null;

            // The output stream is closed before the file is deleted.
            if (this.oos != null) {
                this.oos.close();
                this.oos = null;
            }

            if (this.tempFile != null) {
                this.tempFile.delete();
                this.tempFile = null;
            }
        } catch (Exception e) {
            throw new IteratorException(e.toString());
        }
    }
    
    /** 
     * Operations to cleanup the iterator
     * @throws IteratorException
     */
    @Override
    protected void localClean() throws IteratorException {
        // After the swap the original inner iterator is no longer held in rightIterator, so it is
        // cleaned separately here.
        this.leftIterator.clean();
        this.rightIterator.clean();
        if (this.innerIterator != null)
            this.innerIterator.clean();

        this.joinTuple = null;
        this.template = null;
        this.joinCond = null;
    }

    /**
     * Read by localOpen to decide whether to create the temporary file, and by localNext to decide
     * whether to write to it and swap in TempFileIterator.
     */
    void materializeInnerResult(boolean materialize) {
        this.materializeInnerResult = materialize;
    }

    /**
     * Helper class which represents the iterator of an internal temporal file
     * This iterator should be used when intermediate results are stored in disk
     */
    private class TempFileIterator implements Iterator {

        /**
         * Starts IDLE; open moves it to OPEN and close to CLOSED, which lets the file be read
         * again from the start.
         */
        private IteratorState iterState = IteratorState.IDLE;

        private Tuple[] diskTuples = null;

        private ObjectInputStream ois = null;

        /**
         * numResult caps each read; innerTuplesLeft counts the objects still unread in the file.
         */
        private int numResult = 0;
        private int innerTuplesLeft = 0;

        public TempFileIterator(int numResults) {
            this.numResult = numResults;
        }

        /**
         * Operations to prepare an Iterator for execution
         * @throws IteratorException
         */
        @Override
        public void open() throws IteratorException {
            if (this.iterState == IteratorState.OPEN) {
                return;
            }
            try {
                this.ois = new ObjectInputStream(new BufferedInputStream(
                        new FileInputStream(NLJoinIterator.this.tempFile), 
                        4096));
                
                // The count comes from the enclosing join, so exactly the tuples written on the
                // first pass are read.
                this.innerTuplesLeft = NLJoinIterator.this.totalInnerTuples;
                this.iterState = IteratorState.OPEN;
                
            } catch (Exception e) {
                throw new IteratorException(e.toString());
            }
        }

        /** 
         * Return the next set of result tuples
         * @return an array of Tuples
         * @throws IteratorException
         */
        @Override
        public Tuple[] next() throws IteratorException {
            if (this.iterState != IteratorState.OPEN)
                throw new IteratorException("Iterator is not opened");

            int num = getNumResults();
            // Example: a batch size of 100 with 250 tuples in the file gives reads of 100, 100 and
            // 50, then EMPTY_TUPLES.
            num = num < this.innerTuplesLeft ? num : this.innerTuplesLeft;

            if (num < 1) {
                return EMPTY_TUPLES;
            }

            this.diskTuples = new Tuple[num];
            for (int i = 0; i < num;) {
                try {
                    // i advances only after a successful read; a read failure ends the call with
                    // an IteratorException.
                    this.diskTuples[i] = (Tuple) this.ois.readObject();
                    this.innerTuplesLeft--;
                    i++;
                } catch (Exception e) {
                    throw new IteratorException(e.toString());
                }
            }

            return this.diskTuples;
        }

        /** 
         * Operations to close iterator
         * @throws IteratorException
         */
        @Override
        public void close() throws IteratorException {
            // Closing an iterator that is not open does nothing.
            if (this.iterState != IteratorState.OPEN)
                return;
            try {
                this.ois.close();
                this.ois = null;
                this.innerTuplesLeft = 0;
                
                this.iterState = IteratorState.CLOSED;
            } catch (IOException e) {
                throw new IteratorException(e.toString());
            }
        }

        @Override
        public void clean() throws IteratorException {
            // Nothing to clean; the temporary file belongs to the enclosing join iterator
        }

        @Override
        public IteratorState getIteratorState() {
            return this.iterState;
        }

        @Override
        public int getNumResults() {
            return this.numResult;
        }
        
        @Override
        public void setLog(Log log) {
			// This iterator does no logging
		}

    }
}
