/*
 * Filters the child iterator's tuples through the select plan's logical expression and returns the
 * matches in batches. init, run from the constructor, reads the base attributes, value attributes
 * and expression from the plan. When an expression exists, init builds one reusable working tuple
 * holding the base attributes followed by the value attributes, writes the constant values into it
 * once, and keeps the function-valued attributes to compute for each tuple. localNext pulls child
 * batches, tests each tuple on the working tuple, and buffers the matches until a batch is full or
 * the child returns an empty batch. Without an expression every child tuple passes.
 */
package edu.dorvivio.admg.nettraveler.iterator;

import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.predicate.LogicalExpression;
import edu.dorvivio.admg.nettraveler.predicate.PredicateException;
import edu.dorvivio.admg.nettraveler.schema.Attribute;
import edu.dorvivio.admg.nettraveler.schema.FunctionValueAttribute;
import edu.dorvivio.admg.nettraveler.schema.FunctionValueException;
import edu.dorvivio.admg.nettraveler.schema.Tuple;
import edu.dorvivio.admg.nettraveler.schema.ValueAttribute;
import edu.dorvivio.admg.util.DataVerify;

import java.util.ArrayList;
import java.util.List;

public class SelectIterator
    extends AbstractIterator
{
    private LogicalExpression expression = null;
    
    private Attribute baseAttr[] = null;
    
    private FunctionValueAttribute functValueAttrs[] = null;
    
    private Tuple workTuple = null;
    
    private Tuple resultTuples[] = null;
    
    private int returnSize = 0;
    
    private List tempList = null;
    
    public SelectIterator(Plan plan, Iterator child)
        throws IteratorException
    {
        super(plan, child);
        DataVerify.VerifyObjectParam("child", child);
        init();
    }
    
    private void init()
        throws IteratorException
    {
        SelectPlan sp = (SelectPlan)getPlan();
        baseAttr = sp.getBaseAttr();
        ValueAttribute valAttr[] = sp.getValueAttrs();
        expression = sp.getExpression();
        // With no expression no working tuple is built, but the buffer is still needed by
        // localNext.
        if (expression == null)
        {
            tempList = new ArrayList();
            return;
        }
        Attribute template[] = null;
        // Example: 3 base and 2 value attributes give a template of 5, with the values in slots 3
        // and 4.
        int size = baseAttr.length;
        size += valAttr.length;
        template = new Attribute[size];
        int i;
        for (i = 0; i < baseAttr.length; i++)
        {
            template[i] = baseAttr[i];
        }
        for (i = 0; i < valAttr.length; i++)
        {
            template[baseAttr.length + i] = valAttr[i];
        }
        try
        {
            workTuple = new Tuple(template);
            List functs = new ArrayList();
            for (i = 0; i < valAttr.length; i++)
            {
                if ((valAttr[i] instanceof FunctionValueAttribute))
                {
                    ((FunctionValueAttribute)valAttr[i]).initializeMethod();
                    functs.add(valAttr[i]);
                }
                else
                {
                    // Constants are written once because prepareWorkingTuple overwrites only the
                    // incoming tuple's slots and the function attributes' slots.
                    workTuple.setAttributeValue(baseAttr.length + i, valAttr[i]
                        .getValue());
                }
            }
            if (!functs.isEmpty())
            {
                functValueAttrs = new FunctionValueAttribute[functs.size()];
                for (int k = 0; k < functValueAttrs.length; k++)
                {
                    // Taking index 0 each time keeps the value attributes in plan order.
                    functValueAttrs[k] = (FunctionValueAttribute)functs.remove(0);
                }
            }
        }
        catch (Exception e)
        {
            // Any setup failure, including one from initializeMethod, becomes an IteratorException
            // that carries only its text.
            throw new IteratorException(e.toString());
        }
        sp = null;
        tempList = new ArrayList();
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localOpen()
     */
    protected void localOpen()
        throws IteratorException
    {
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localNext()
     */
    protected Tuple[] localNext()
        throws IteratorException
    {
        returnSize = getNumResults();
        do
        {
            childTuples = getChildIterator().next();
            if (childTuples.length > 0)
            {
                for (int i = 0; i < childTuples.length; i++)
                {
                    try
                    {
                        // The test runs on the working tuple, but the original child tuple is what
                        // gets buffered.
                        if (evaluateExpression(childTuples[i]))
                        {
                            tempList.add(childTuples[i]);
                        }
                        // Each child slot is cleared once it has been tested.
                        childTuples[i] = null;
                    }
                    catch (Exception e)
                    {
                        throw new IteratorException(e);
                    }
                }
            }
        }while ((tempList.size() < returnSize) && (childTuples.length > 0));
        childTuples = null;
        // An empty buffer here means the child returned an empty batch and no matches are left
        // over.
        if (tempList.isEmpty())
        {
            return EMPTY_TUPLES;
        }
        returnSize = returnSize < tempList.size()
            ? returnSize
            : tempList.size();
        resultTuples = new Tuple[returnSize];
        for (int i = 0; i < resultTuples.length; i++)
        {
            resultTuples[i] = (Tuple)tempList.remove(0);
        }
        return resultTuples;
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localClose()
     */
    protected void localClose()
        throws IteratorException
    {
    }
    
    /**
     * @see edu.dorvivio.admg.nettraveler.iterator.AbstractIterator#localClean()
     */
    protected void localClean()
        throws IteratorException
    {
        expression = null;
        baseAttr = null;
        functValueAttrs = null;
        workTuple = null;
        resultTuples = null;
        tempList = null;
    }
    
    /**
     * The incoming tuple must not have more attributes than the working tuple, because its values
     * are copied into the leading slots.
     */
    private void prepareWorkingTuple(Tuple t)
        throws FunctionValueException
    {
        for (int i = 0; i < t.getNumAttributes(); i++)
        {
            workTuple.setAttributeValue(i, t.getAttribute(i));
        }
        if (functValueAttrs == null)
        {
            return;
        }
        // Function values are computed in array order on the working tuple, so each one sees the
        // values written before it, and each goes to the slot given by its getBaseIdx.
        for (int i = 0; i < functValueAttrs.length; i++)
        {
            int idx = functValueAttrs[i].getBaseIdx();
            workTuple.setAttributeValue(idx, functValueAttrs[i].compute(workTuple));
        }
    }
    
    /**
     * Protected, so subclasses can replace the test; a null expression accepts every tuple.
     */
    protected boolean evaluateExpression(Tuple tuple)
        throws PredicateException, FunctionValueException
    {
        if (expression == null)
        {
            return true;
        }
        prepareWorkingTuple(tuple);
        return expression.evaluate(workTuple);
    }
}
