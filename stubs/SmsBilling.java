/**
 * Stand-in for the SMS billing service that the purchases go through: it takes the message and
 * answers that it was not paid. Only a test's own call can make it answer paid.
 */
public class SmsBilling {
    private static boolean paid;
    private static String lastNumber, lastText;

    /** Sends a billing message; true when the service confirms the payment. */
    public static boolean send(String number, String text) {
        lastNumber = number;
        lastText = text;
        return paid;
    }

    /** For tests: how the service answers from now on. */
    static void answerPaid(boolean paidFromNow) {
        paid = paidFromNow;
    }

    /** For tests: the number and text of the last message sent. */
    static String lastMessage() {
        return lastNumber + " " + lastText;
    }
}
