/*
 * Turns a plan tree into an iterator tree for the QSB service, choosing by each node's child count
 * and then its plan class. Fetch nodes become FetchIterators that use the client factory, the
 * QSB's service info and its logger. Other nodes go to build helpers, and the join helper here
 * builds its children by calling back into build. Failures, unsupported node shapes included, come
 * out as IteratorBuilderException.
 */
package edu.dorvivio.admg.nettraveler.qsb.iterator;

import edu.dorvivio.admg.nettraveler.client.ClientFactory;
import edu.dorvivio.admg.nettraveler.iterator.AbstractIteratorBuilder;
import edu.dorvivio.admg.nettraveler.iterator.FetchIterator;
import edu.dorvivio.admg.nettraveler.iterator.Iterator;
import edu.dorvivio.admg.nettraveler.iterator.IteratorBuilderException;
import edu.dorvivio.admg.nettraveler.iterator.IteratorConverter;
import edu.dorvivio.admg.nettraveler.plan.ExchangePlan;
import edu.dorvivio.admg.nettraveler.plan.FetchPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinPlan;
import edu.dorvivio.admg.nettraveler.plan.JoinType;
import edu.dorvivio.admg.nettraveler.plan.Plan;
import edu.dorvivio.admg.nettraveler.plan.ProjectPlan;
import edu.dorvivio.admg.nettraveler.plan.SelectPlan;
import edu.dorvivio.admg.nettraveler.plan.UnionPlan;
import edu.dorvivio.admg.nettraveler.qsb.QSB;
import edu.dorvivio.admg.nettraveler.service.query.QueryStatus;
import edu.dorvivio.admg.util.DataVerify;

public final class QSBIteratorBuilder extends AbstractIteratorBuilder {

    private QSB qsb = null;

    private ClientFactory clientFactory = null;

    /**
     * Both fields are set only here, and null arguments are rejected through DataVerify before
     * assignment.
     */
    public QSBIteratorBuilder(final QSB qsb, final ClientFactory cf) {
        DataVerify.VerifyObjectParam("qsb", qsb);
        DataVerify.VerifyObjectParam("cf", cf);

        this.qsb = qsb;
        this.clientFactory = cf;
    }

    public Iterator build(final Plan plan, final QueryStatus query)
            throws IteratorBuilderException {

        DataVerify.VerifyObjectParam("plan", plan);
        DataVerify.VerifyObjectParam("query", query);

        Iterator iter = null;
        try {
            // build a iterator from the root of the plan
            switch (plan.getNumChildren()) {
            case 0:
                throw new IteratorBuilderException(new StringBuilder(
                    "Plan of type ").append(plan.getClass().getName()).append(
                    " cannot have ").append("0 child plans.").toString());
            case 1:
                if (plan instanceof FetchPlan) {
                    iter = new FetchIterator(this.qsb.getServiceInfo(), query,
                            this.clientFactory, plan);
                    iter.setLog(this.qsb.getLogger());
                } else if (plan instanceof SelectPlan) {
                    iter = buildSelect((SelectPlan) plan, query);
                } else if (plan instanceof ProjectPlan) {
                    iter = buildProject((ProjectPlan) plan, query);
                } else if (plan instanceof ExchangePlan) {
                    iter = buildExchange((ExchangePlan) plan, query);
                } else {
                    throw new IteratorBuilderException(new StringBuilder(
                        "Plan of type ").append(plan.getClass()).append(
                        " is unsupported").toString());
                }
                break;
            case 2:
                if (plan instanceof JoinPlan) {
                    iter = buildJoinPlan((JoinPlan) plan, query);
                } else if (plan instanceof ExchangePlan) {
                    iter = buildExchange((ExchangePlan) plan, query);
                } else if (plan instanceof UnionPlan) {
                    iter = buildUnion((UnionPlan) plan, query);
                } else {
                    throw new IteratorBuilderException(new StringBuilder(
                        "Plan of type ").append(plan.getClass()).append(
                        " is unsupported").toString());
                }
                break;
            default:
                if (plan instanceof UnionPlan) {
                    iter = buildUnion((UnionPlan) plan, query);
                } else if (plan instanceof ExchangePlan) {
                    iter = buildExchange((ExchangePlan) plan, query);
                } else {
                    throw new IteratorBuilderException(new StringBuilder(
                        "Plan of type ").append(plan.getClass()).append(
                        " is unsupported").toString());
                }
                break;
            }
        } catch (Exception e) {
            // The exceptions thrown inside the switch are caught here too and rewrapped, so their
            // text becomes the original exception's toString.
            throw new IteratorBuilderException(e.toString());
        }
        return iter;
    }

    @Override
    public Iterator buildJoinPlan(final JoinPlan plan, final QueryStatus query)
            throws IteratorBuilderException {

        // Only nested-loop joins are built. Both children are built first, left then right, and
        // then converted into one join iterator.
        final JoinType type = plan.getJoinType();
        try {
            if (type == JoinType.NLJ) {
                return IteratorConverter.convertNLJoinPlan(plan, this.build(plan
                        .getLeftChildPlan(), query), this.build(plan
                        .getRightChildPlan(), query), true);
            }

        } catch (Exception e) {
            throw new IteratorBuilderException(e.toString());
        }
        // Reached for every join type other than NLJ.
        throw new IteratorBuilderException(new StringBuilder(
                "Unsupported join type ").append(type).toString());
    }

}
