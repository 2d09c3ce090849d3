/*
 * Reads the problem path and key=value options, parses the file and runs the proof procedure on a
 * worker thread that prints one SZS status line and exits the process. The main thread sleeps for
 * the timeout and, if finished is still unset, prints GaveUp and exits. The shared lock around
 * finished and each print keeps the two threads from both reporting.
 */
package logic.main.function;

import concurrent.SearchFailureException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import logic.concurrent.function.syntax.ParserProcedure;
import logic.concurrent.main.data.ProgramParameters;
import logic.concurrent.main.data.ProgramParametersDyn;
import logic.data.ClauseList;
import logic.data.EqualityAxioms;
import logic.syntax.TermParser;

public class Main implements ProgramParameters {

    /**
     * Read and written only while holding lock; marks that a status line was printed.
     */
    public static boolean finished;

    public static void main(String[] args) throws SearchFailureException, IOException {
        String filepath;

        // With no arguments the path is the first line of standard input, or input.txt when that
        // line is empty or input has ended.
        if (args.length <= 0) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            filepath = in.readLine();
            if (filepath == null || filepath.isEmpty())
                filepath = "input.txt";

        } else filepath = args[0];

        File inputFile = new File(filepath);

        String fn = inputFile.getName();
        // Only the stem before the first dot is kept: prob.v2.p becomes prob.
        int dot = fn.indexOf('.');
        if (dot >= 0)
            fn = fn.substring(0, dot);

        ProgramParametersDyn.setFileName(fn);

        // Options follow the path as key=value; entries without = are skipped, unknown keys
        // ignored, and only the text between the first and second = is used. A non-numeric timeout
        // throws NumberFormatException.
        if (args.length > 1) {
            for (int k = 1; k < args.length; k++) {
                String args2[] = args[k].split("=");
                if (args2.length < 2) continue;
                String key = args2[0];
                String value = args2[1];
                if (key.equals("timeout")) {
                    ProgramParametersDyn.setTimeout(Integer.parseInt(value));
                } else if (key.equals("sortinference")) {
                    ProgramParametersDyn.setTypeInference(Boolean.parseBoolean(value));
                } else if (key.equals("verbose")) {
                    ProgramParametersDyn.setVerbose(Boolean.parseBoolean(value));
                } else if (key.equals("initial")) {
                    ProgramParametersDyn.setInitialInterpretation(Boolean.parseBoolean(value));
                }
            }
        }

        // Opened on the main thread, so a missing file throws here before the worker or timer
        // starts.
        final FileReader fr = new FileReader(filepath);

        final ParserProcedure pp = new ParserProcedure();

        final ProofProcedure_Typed_PD_RO_Lazy proofTask = new ProofProcedure_Typed_PD_RO_Lazy();

        Object lock = new Object();

        @SuppressWarnings("serial")
        class ProofProcedureThread extends Thread {

            public void run() {
                try {

                    ClauseList clist = pp.run(fr);

                    // Axioms are added for every function and predicate symbol registered while
                    // parsing.
                    if (ProgramParametersDyn.isEquality()) {
                        clist.addAll(EqualityAxioms.generateEqualityAxioms(TermParser.fsmap.values(),
                                TermParser.psmap.values()));
                    }

                    Boolean satisfiable = proofTask.run(clist);

                    synchronized (lock) {
                        Main.finished = true;

                        // With a conjecture, satisfiable is reported as CounterSatisfiable and
                        // unsatisfiable as Theorem.
                        if (satisfiable) {
                            if (ProgramParametersDyn.isHasConjecture())
                                System.out.println("SZS status CounterSatisfiable for " + ProgramParametersDyn.getFileName());
                            else
                                System.out.println("SZS status Satisfiable for " + ProgramParametersDyn.getFileName());
                        } else {
                            if (ProgramParametersDyn.isHasConjecture())
                                System.out.println("SZS status Theorem for " + ProgramParametersDyn.getFileName());
                            else
                                System.out.println("SZS status Unsatisfiable for " + ProgramParametersDyn.getFileName());
                        }
                    }

                } catch (SearchFailureException e) {

                    synchronized (lock) {
                        Main.finished = true;

                        System.out.println("SZS status GaveUp for " + ProgramParametersDyn.getFileName());
                    }

                } catch (Throwable e) {

                    // Any other failure is reported as GaveUp as well.
                    synchronized (lock) {
                        Main.finished = true;

                        System.out.println("SZS status GaveUp for " + ProgramParametersDyn.getFileName());
                    }

                }

                // Ends the process even while the main thread is still sleeping.
                System.exit(0);

            }
        }

        ProofProcedureThread proofTaskThread = new ProofProcedureThread();

        proofTaskThread.start();

        try {
            // The timeout is taken as milliseconds; an interrupt only ends the wait early.
            Thread.sleep(ProgramParametersDyn.getTimeout());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        synchronized (lock) {
            // If the worker already reported, main returns and the process ends through the
            // worker's exit.
            if (!Main.finished) {
                proofTaskThread.interrupt();

                System.out.println("SZS status GaveUp for " + ProgramParametersDyn.getFileName());

                System.exit(0);
            }
        }

    }

    /**
     * Writes the text to both standard output and standard error.
     */
    private static void println(String res) {
        System.out.println(res);
        System.err.println(res);

    }

}
