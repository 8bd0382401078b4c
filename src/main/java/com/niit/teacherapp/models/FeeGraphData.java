/*
 * Describes fee figures for a scheduler date at three levels: school-wide values at the top, a
 * ClassFeeData per class, and a SectionFeeData per section inside each class. Every level repeats
 * the same five amounts (total, paid, concession, waiver and balance), each kept beside a matching
 * caption string. All amounts are strings, so charts must parse them first. No code in these
 * classes assigns the fields; they arrive filled from outside and are only read through getters.
 */
package com.niit.teacherapp.models;

import java.util.List;

public class FeeGraphData {

    /**
     * Kept as raw text in whatever format the source supplied; no parsing happens here.
     */
    String SchedulerDate;
    String PaidFee;
    String PaidFeeCaption;
    String ConcessionFeeCaption;
    String ConcessionFee;
    /**
     * Null when no class data was supplied, so check it before iterating.
     */
    List<ClassFeeData> ClassFee;
    /**
     * Balance is read as supplied, not computed here from the total and the other amounts.
     */
    String BalanceFee;
    String BalanceFeeCaption;
    String TotalFee;
    String TotalFeeCaption;
    String WaiverFee;
    String WaiverFeeCaption;

    public String getSchedulerDate() {
        return SchedulerDate;
    }

    public String getPaidFee() {
        return PaidFee;
    }

    public String getPaidFeeCaption() {
        return PaidFeeCaption;
    }

    public String getConcessionFeeCaption() {
        return ConcessionFeeCaption;
    }

    public String getConcessionFee() {
        return ConcessionFee;
    }

    public List<ClassFeeData> getClassFee() {
        return ClassFee;
    }

    public String getBalanceFee() {
        return BalanceFee;
    }

    public String getBalanceFeeCaption() {
        return BalanceFeeCaption;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public String getTotalFeeCaption() {
        return TotalFeeCaption;
    }

    public String getWaiverFee() {
        return WaiverFee;
    }

    public String getWaiverFeeCaption() {
        return WaiverFeeCaption;
    }

    /**
     * Bottom level of the hierarchy. It has the same amount and caption pairs as ClassFeeData, but
     * SectionName replaces ClassName and there is no nested list. As a non-static inner class, it
     * needs an enclosing FeeGraphData instance.
     */
    public class SectionFeeData {
        /**
         * Order is text, so sorting on it as a string puts "10" ahead of "2"; parse it for numeric
         * order.
         */
        String Order;
        String PaidFee;
        String PaidFeeCaption;
        String ConcessionFeeCaption;
        String ConcessionFee;
        String SectionName;
        String BalanceFee;
        String BalanceFeeCaption;
        String TotalFee;
        String TotalFeeCaption;
        String WaiverFee;
        String WaiverFeeCaption;

        public String getBalanceFee() {
            return BalanceFee;
        }

        public String getBalanceFeeCaption() {
            return BalanceFeeCaption;
        }

        public String getConcessionFee() {
            return ConcessionFee;
        }

        public String getConcessionFeeCaption() {
            return ConcessionFeeCaption;
        }

        public String getOrder() {
            return Order;
        }

        public String getPaidFee() {
            return PaidFee;
        }

        public String getPaidFeeCaption() {
            return PaidFeeCaption;
        }

        public String getSectionName() {
            return SectionName;
        }

        public String getTotalFee() {
            return TotalFee;
        }

        public String getTotalFeeCaption() {
            return TotalFeeCaption;
        }

        public String getWaiverFee() {
            return WaiverFee;
        }

        public String getWaiverFeeCaption() {
            return WaiverFeeCaption;
        }
    }
    /**
     * Class-level figures with the same five amount and caption pairs as the top level, plus this
     * class's sections.
     */
    public class ClassFeeData {

        String Order;
        String PaidFee;
        String PaidFeeCaption;
        String ConcessionFeeCaption;
        String ConcessionFee;
        /**
         * Links each class to its sections; it may be null if the source had none.
         */
        List<SectionFeeData> SectionFee;
        String ClassName;
        String BalanceFee;
        String BalanceFeeCaption;
        String TotalFee;
        String TotalFeeCaption;
        String WaiverFee;
        String WaiverFeeCaption;

        public String getWaiverFee() {
            return WaiverFee;
        }

        public String getWaiverFeeCaption() {
            return WaiverFeeCaption;
        }

        public String getTotalFeeCaption() {
            return TotalFeeCaption;
        }

        public String getTotalFee() {
            return TotalFee;
        }

        public List<SectionFeeData> getSectionFee() {
            return SectionFee;
        }

        public String getBalanceFee() {
            return BalanceFee;
        }

        public String getBalanceFeeCaption() {
            return BalanceFeeCaption;
        }

        public String getClassName() {
            return ClassName;
        }

        public String getConcessionFee() {
            return ConcessionFee;

        }

        public String getConcessionFeeCaption() {
            return ConcessionFeeCaption;
        }

        public String getOrder() {
            return Order;
        }

        public String getPaidFee() {
            return PaidFee;
        }

        public String getPaidFeeCaption() {
            return PaidFeeCaption;
        }
    }
}
