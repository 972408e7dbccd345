/*
 * Runs one fixed, branch-free sequence of bitwise assignments over the words held in a shared
 * CipherState, reached through the BlockTransform entry point process. The constructor keeps
 * the state reference, and each call reads and overwrites that object's fields directly, so the
 * result is the changed state and nothing is returned. Only XOR, AND, OR and AND-NOT appear, with
 * no shifts or arithmetic, so every bit position of every word is computed only from the same bit
 * position of the inputs. Fields double as scratch and many are read right after being rewritten,
 * so the order of the statements is the computation itself: moving, merging or deduplicating lines
 * changes the output.
 */
package unnamed;

/**
 * Holds no data of its own besides the state reference, so two instances built on the same
 * CipherState act on one set of words, and their calls affect each other's inputs.
 */
final class SliceTransform implements BlockTransform {
    /**
     * Set once in the constructor and never reassigned here; the object it refers to is mutated by
     * every process call, so any other holder of the same reference sees the new field values
     * as soon as a call returns.
     */
    private final CipherState state;

    /**
     * Stores the reference exactly as passed, with no check and no copy; a null argument is
     * accepted here and only surfaces as a NullPointerException at the first field access inside
     * process.
     */
    SliceTransform(CipherState cipherState) {
        this.state = cipherState;
    }

    // One bitsliced step: mixes the shared state words in place; the byte arrays are not read.
    @Override
    public final void process(byte[] in, byte[] out) {
        {
            this.state.ce = this.state.bq ^ this.state.ce;
            this.state.ce = this.state.ce ^ this.state.z;
            // bS is updated by XOR rather than replaced, so whatever it held before the call stays
            // mixed into it; ce must already contain both XORs above when this runs.
            this.state.bS = this.state.ce ^ this.state.bS;
            // br is masked with z and then XORed with bU; both steps must run before bU is
            // reassigned just below, otherwise br would pick up b ^ ad instead of the incoming bU.
            this.state.br = this.state.z & this.state.br;
            this.state.br = this.state.bU ^ this.state.br;
            // bU is reused as scratch for b ^ ad; from here on every read of bU sees this value,
            // and ce is rebuilt from it on the next line.
            this.state.bU = this.state.b ^ this.state.ad;
            this.state.ce = this.state.bU ^ this.state.N;
            // The pair N | bU followed by XOR with bU leaves N & ~bU: with N=1, bU=0 the bit is 1;
            // with N=1, bU=1 it is 1 ^ 1 = 0; with N=0 it is bU ^ bU = 0. That result is what gets
            // folded into av.
            this.state.bq = this.state.N | this.state.bU;
            this.state.bq = this.state.bU ^ this.state.bq;
            this.state.av = this.state.bq ^ this.state.av;
            // N | bU is recomputed rather than kept because bq was overwritten in between; this
            // copy is masked with ~al and XORed with bZ before it reaches bP.
            this.state.bq = this.state.N | this.state.bU;
            this.state.bq = this.state.bq & ~this.state.al;
            this.state.bq = this.state.bZ ^ this.state.bq;
            this.state.bP = this.state.bq ^ this.state.bP;
            // bq is rebuilt a third time; this chain reads av after the XOR above, not the entry
            // value, and its final result is consumed when bI is formed further down, before bq is
            // reassigned again.
            this.state.bq = this.state.b & ~this.state.N;
            this.state.bq = this.state.ad ^ this.state.bq;
            this.state.bq = this.state.al | this.state.bq;
            this.state.bq = this.state.bI ^ this.state.bq;
            this.state.bq = this.state.V | this.state.bq;
            this.state.bq = this.state.av ^ this.state.bq;
            // av can be overwritten here because its previous value has already been folded into
            // bq; the new chain uses the br produced above.
            this.state.av = this.state.b ^ this.state.r;
            this.state.av = this.state.av & this.state.z;
            this.state.av = this.state.bR ^ this.state.av;
            this.state.av = this.state.al & ~this.state.av;
            this.state.av = this.state.br ^ this.state.av;
            // aV and then A are updated by XOR; A is read on the next two lines, so both updates
            // must come before the Q-based values are taken from it.
            this.state.aV = this.state.av ^ this.state.aV;
            this.state.A = this.state.aV ^ this.state.A;
            // aV and av are reused as A & ~Q and Q | A; their earlier contents were already
            // consumed by the XOR into A.
            this.state.aV = this.state.A & ~this.state.Q;
            this.state.av = this.state.Q | this.state.A;
            // bR = ad & b serves as input for bI, bF and aN below and is only replaced once ad &
            // ~bR is computed further on.
            this.state.bR = this.state.ad & this.state.b;
            this.state.bI = this.state.bR & this.state.al;
            this.state.bI = this.state.bL ^ this.state.bI;
            this.state.bI = this.state.bI & ~this.state.V;
            this.state.bF = this.state.bR ^ this.state.bF;
            this.state.as = this.state.bF ^ this.state.as;
            this.state.as = this.state.V | this.state.as;
            this.state.bF = this.state.bR & ~this.state.N;
            this.state.bF = this.state.bU ^ this.state.bF;
            this.state.bF = this.state.al | this.state.bF;
            this.state.bF = this.state.ce ^ this.state.bF;
            // aH collects bF, is ORed with F and XORed with au, and the sum goes into ag; aH and
            // au are then reused as Q & ~ag and A & ~ag, which depend on the just-updated ag.
            this.state.aH = this.state.bF ^ this.state.aH;
            this.state.aH = this.state.aH | this.state.F;
            this.state.aH = this.state.au ^ this.state.aH;
            this.state.ag = this.state.aH ^ this.state.ag;
            this.state.aH = this.state.Q & ~this.state.ag;
            this.state.au = this.state.A & ~this.state.ag;
            this.state.bF = this.state.N | this.state.bR;
            this.state.bF = this.state.aN ^ this.state.bF;
            // aN = bR & ~N followed by bR ^ aN reduces to bR & N: for bR=1, N=1 the first step
            // gives 0 and the XOR gives 1; for bR=1, N=0 it gives 1 ^ 1 = 0.
            this.state.aN = this.state.bR & ~this.state.N;
            this.state.aN = this.state.bR ^ this.state.aN;
            this.state.bU = this.state.aN & ~this.state.al;
            this.state.bU = this.state.aL ^ this.state.bU;
            this.state.bI = this.state.bU ^ this.state.bI;
            this.state.bI = this.state.bI | this.state.F;
            this.state.bI = this.state.bq ^ this.state.bI;
            // ai is updated by XOR and then drives the next group, which builds many combinations
            // of ai with g, M and o using bI, bq, bU, bL, bZ, bh, bc, bC, aT, be, bg, ao, aO, cd
            // and bG as scratch.
            this.state.ai = this.state.bI ^ this.state.ai;
            this.state.bI = this.state.g & this.state.ai;
            this.state.bq = this.state.g & ~this.state.ai;
            this.state.bq = this.state.bq & this.state.o;
            this.state.bq = this.state.ai ^ this.state.bq;
            this.state.bh = this.state.ai ^ this.state.bh;
            this.state.bU = this.state.ai & ~this.state.M;
            // aL and bU both end up as g & (ai & ~M); aL keeps this value for the later OR with E
            // while bU goes on being changed.
            this.state.aL = this.state.g & this.state.bU;
            this.state.bU = this.state.g & this.state.bU;
            this.state.bU = this.state.ai ^ this.state.bU;
            this.state.cf = this.state.bU ^ this.state.cf;
            // cf has already taken bU before the ~o mask, so cf and the final bU differ exactly by
            // the o masking and the XOR with ai.
            this.state.bU = this.state.bU & ~this.state.o;
            this.state.bU = this.state.ai ^ this.state.bU;
            this.state.bL = this.state.M & ~this.state.ai;
            this.state.bZ = this.state.g & this.state.bL;
            this.state.bZ = this.state.bL ^ this.state.bZ;
            this.state.bZ = this.state.bZ & ~this.state.o;
            // bL = g & bL followed by o & ~bL is 0 wherever o is 0, regardless of g; the XOR then
            // uses bh as it stands after ai ^ bh, just before bh is replaced.
            this.state.bL = this.state.g & this.state.bL;
            this.state.bL = this.state.o & ~this.state.bL;
            this.state.bL = this.state.bh ^ this.state.bL;
            // bh becomes M | ai; this value is read only by bc, bI and bC before bh is replaced by
            // M & ai.
            this.state.bh = this.state.M | this.state.ai;
            this.state.bc = this.state.g & ~this.state.bh;
            this.state.bI = this.state.bh ^ this.state.bI;
            this.state.bI = this.state.o & ~this.state.bI;
            this.state.bC = this.state.bh & ~this.state.ai;
            this.state.bC = this.state.g & ~this.state.bC;
            this.state.bC = this.state.bh ^ this.state.bC;
            this.state.bh = this.state.M & this.state.ai;
            this.state.aT = this.state.bh ^ this.state.g;
            this.state.aT = this.state.o | this.state.aT;
            // be = ai & ~bh with bh = M & ai equals ai & ~M: ai=1, M=1 gives bh=1 and be=0; ai=1,
            // M=0 gives bh=0 and be=1.
            this.state.be = this.state.ai & ~this.state.bh;
            this.state.bg = this.state.g & ~this.state.be;
            this.state.ao = this.state.bg & this.state.o;
            this.state.bg = this.state.o | this.state.bg;
            // bg and aO read cd before cd is reassigned to M ^ ai, so both of these updates must
            // stay above that assignment.
            this.state.bg = this.state.cd ^ this.state.bg;
            this.state.be = this.state.g & ~this.state.be;
            this.state.be = this.state.bh ^ this.state.be;
            this.state.aT = this.state.be ^ this.state.aT;
            this.state.aO = this.state.bh ^ this.state.aO;
            this.state.aO = this.state.o & this.state.aO;
            this.state.aO = this.state.cd ^ this.state.aO;
            this.state.cd = this.state.M ^ this.state.ai;
            this.state.bG = this.state.g & ~this.state.cd;
            this.state.bG = this.state.bh ^ this.state.bG;
            this.state.bI = this.state.bG ^ this.state.bI;
            // cd now combines M ^ ai with g, and ao adds in the g & ~be & o value saved earlier,
            // which is why ao had to be taken before bg was changed.
            this.state.cd = this.state.cd ^ this.state.g;
            this.state.ao = this.state.cd ^ this.state.ao;
            // cb reads aN, which is bR & N at this point, and bf as it was on entry; bf is
            // replaced with j & ~b only further down.
            this.state.cb = this.state.aN ^ this.state.cb;
            this.state.cb = this.state.V | this.state.cb;
            this.state.cb = this.state.bf ^ this.state.cb;
            this.state.cb = this.state.cb & ~this.state.F;
            this.state.cb = this.state.bP ^ this.state.cb;
            this.state.k = this.state.cb ^ this.state.k;
            // bR = ad & ~bR, with bR = ad & b, equals ad & ~b: ad=1, b=1 gives 0; ad=1, b=0 gives
            // 1. This drives bY, am and a new bR before the chain reaches i.
            this.state.bR = this.state.ad & ~this.state.bR;
            this.state.bR = this.state.N | this.state.bR;
            this.state.bR = this.state.bY ^ this.state.bR;
            this.state.bY = this.state.al & ~this.state.bR;
            this.state.bY = this.state.ce ^ this.state.bY;
            this.state.am = this.state.bY ^ this.state.am;
            this.state.bR = this.state.bR & ~this.state.al;
            this.state.bR = this.state.bF ^ this.state.bR;
            this.state.as = this.state.bR ^ this.state.as;
            this.state.as = this.state.as & ~this.state.F;
            this.state.as = this.state.am ^ this.state.as;
            // i is updated by XOR and is read immediately; the following lines derive the basic
            // combinations of i and G.
            this.state.i = this.state.as ^ this.state.i;
            // as and bP get i & ~G, while am, bY and cb get i & G; the duplicates exist because
            // each copy is changed independently later.
            this.state.as = this.state.i & ~this.state.G;
            this.state.am = this.state.i & this.state.G;
            // bR and bF both start as am & ~y, i.e. i & G & ~y; bF is later combined with ay and
            // bR with bP, so one field could not hold both.
            this.state.bR = this.state.am & ~this.state.y;
            this.state.bF = this.state.am & ~this.state.y;
            this.state.bY = this.state.i & this.state.G;
            // ce = i & ~G followed by G ^ ce gives i | G: bits with G=1 yield 1 ^ 0 = 1, bits with
            // G=0 yield i.
            this.state.ce = this.state.i & ~this.state.G;
            this.state.ce = this.state.G ^ this.state.ce;
            this.state.cb = this.state.i & this.state.G;
            this.state.bP = this.state.i & ~this.state.G;
            // bf = j & ~b is consumed twice, XORed into bw here and into ap further down, before
            // bf is rebuilt from r | b.
            this.state.bf = this.state.j & ~this.state.b;
            this.state.bw = this.state.bf ^ this.state.bw;
            this.state.bw = this.state.bw & ~this.state.al;
            this.state.bw = this.state.br ^ this.state.bw;
            this.state.bV = this.state.bw ^ this.state.bV;
            // E is updated by XOR and then gates the next group, where aL, bC and bZ are each ORed
            // with E before an XOR and the combinations of a, E and ac are built.
            this.state.E = this.state.bV ^ this.state.E;
            this.state.aL = this.state.E | this.state.aL;
            this.state.aL = this.state.bq ^ this.state.aL;
            this.state.bC = this.state.E | this.state.bC;
            this.state.bC = this.state.be ^ this.state.bC;
            this.state.bZ = this.state.E | this.state.bZ;
            this.state.bZ = this.state.aT ^ this.state.bZ;
            this.state.bN = this.state.E ^ this.state.bN;
            // aT = a | E and be = aT & ~E, which equals a & ~E: with a=1, E=1 be is 0; with a=1,
            // E=0 be is 1.
            this.state.aT = this.state.a | this.state.E;
            this.state.be = this.state.aT & ~this.state.E;
            this.state.bq = this.state.ac & ~this.state.be;
            this.state.bq = this.state.a ^ this.state.bq;
            // bV and bw both start as ac & ~aT; the XOR turns bV into aT | ac, while bw later
            // absorbs aD.
            this.state.bV = this.state.ac & ~this.state.aT;
            this.state.bV = this.state.aT ^ this.state.bV;
            this.state.bw = this.state.ac & ~this.state.aT;
            // br = a & E; aN, cd and bG each take ac & br at once so that each can be altered
            // separately afterwards.
            this.state.br = this.state.a & this.state.E;
            this.state.aN = this.state.ac & this.state.br;
            this.state.aN = this.state.a ^ this.state.aN;
            this.state.cd = this.state.ac & this.state.br;
            this.state.bG = this.state.ac & this.state.br;
            this.state.bG = this.state.E ^ this.state.bG;
            // aD = a & ~E is read by bw, bp, az, aJ, aS and ch before aD itself becomes ac & aD;
            // that self-update has to be the last read of the old aD.
            this.state.aD = this.state.a & ~this.state.E;
            this.state.bw = this.state.aD ^ this.state.bw;
            this.state.bp = this.state.ac & this.state.aD;
            this.state.az = this.state.aD ^ this.state.ac;
            this.state.aJ = this.state.ac & this.state.aD;
            this.state.aJ = this.state.E ^ this.state.aJ;
            this.state.aS = this.state.ac & this.state.aD;
            this.state.ch = this.state.ac & this.state.aD;
            this.state.ch = this.state.br ^ this.state.ch;
            this.state.aD = this.state.ac & this.state.aD;
            // bh is still M & ai here; the XOR uses bc = g & ~(M | ai) from the ai group, which
            // must happen before bc is redefined as ac & E.
            this.state.bh = this.state.bh & ~this.state.E;
            this.state.bh = this.state.bc ^ this.state.bh;
            this.state.bc = this.state.ac & this.state.E;
            this.state.bc = this.state.br ^ this.state.bc;
            // ci = E & ~a is XORed into bp first and only afterwards reduced to ac & ci.
            this.state.ci = this.state.E & ~this.state.a;
            this.state.bp = this.state.ci ^ this.state.bp;
            this.state.ci = this.state.ac & this.state.ci;
            this.state.bI = this.state.E | this.state.bI;
            this.state.bI = this.state.bL ^ this.state.bI;
            this.state.bL = this.state.ac & this.state.E;
            this.state.bL = this.state.a ^ this.state.bL;
            // cf and bg are masked with ~E and completed with aO and ao from the ai group; both aO
            // and ao are reassigned just below, so these two updates must come first.
            this.state.cf = this.state.cf & ~this.state.E;
            this.state.cf = this.state.aO ^ this.state.cf;
            this.state.bg = this.state.bg & ~this.state.E;
            this.state.bg = this.state.ao ^ this.state.bg;
            // ao = a ^ E feeds aO = ac & ~ao, ci and aS, and only then is ao itself turned into a
            // ^ (ac & ~(a ^ E)).
            this.state.ao = this.state.a ^ this.state.E;
            this.state.aO = this.state.ac & ~this.state.ao;
            this.state.ci = this.state.ao ^ this.state.ci;
            this.state.aS = this.state.ao ^ this.state.aS;
            this.state.ao = this.state.ac & ~this.state.ao;
            this.state.ao = this.state.a ^ this.state.ao;
            this.state.bU = this.state.bU & ~this.state.E;
            this.state.bU = this.state.aF ^ this.state.bU;
            // ap, bs and aR accumulate the bf = j & ~b value; aR is then gated by H and XORed with
            // n before it reaches O.
            this.state.ap = this.state.bf ^ this.state.ap;
            this.state.bs = this.state.ap ^ this.state.bs;
            this.state.aR = this.state.bs ^ this.state.aR;
            this.state.aR = this.state.H & ~this.state.aR;
            this.state.aR = this.state.n ^ this.state.aR;
            this.state.O = this.state.aR ^ this.state.O;
            // aR and n both get y & ~O, and bs and ap both get O | y; each copy is later XORed
            // with a different c-derived term.
            this.state.aR = this.state.y & ~this.state.O;
            this.state.n = this.state.y & ~this.state.O;
            this.state.bs = this.state.O | this.state.y;
            this.state.ap = this.state.O | this.state.y;
            // bf = (r | b) ^ b reduces to r & ~b: with r=1, b=0 it is 1; with b=1 it is 1 ^ 1 = 0.
            // r is read with its entry value here.
            this.state.bf = this.state.r | this.state.b;
            this.state.bf = this.state.b ^ this.state.bf;
            this.state.bf = this.state.bf & this.state.z;
            this.state.bf = this.state.ca ^ this.state.bf;
            this.state.aM = this.state.bf ^ this.state.aM;
            this.state.aM = this.state.H & ~this.state.aM;
            this.state.aM = this.state.bS ^ this.state.aM;
            this.state.m = this.state.aM ^ this.state.m;
            // ba is masked with ~c while c still holds its entry value; c is only updated much
            // later, from aw.
            this.state.ba = this.state.ba & ~this.state.c;
            this.state.ba = this.state.bJ ^ this.state.ba;
            this.state.aC = this.state.ba ^ this.state.aC;
            this.state.aC = this.state.ae | this.state.aC;
            this.state.aC = this.state.bu ^ this.state.aC;
            // L is updated by XOR and then selects in the long run that follows: each pair X = L &
            // X or L & ~X, then X = Y ^ X, yields Y where L is 0 and Y ^ X or Y ^ ~X where L is 1.
            this.state.L = this.state.aC ^ this.state.L;
            // aq reads s before s is reassigned a few lines below, and is then ORed with aj, which
            // still holds its entry value.
            this.state.aq = this.state.L & this.state.aq;
            this.state.aq = this.state.s ^ this.state.aq;
            this.state.aq = this.state.aq | this.state.aj;
            // s reads ax before ax is rewritten as the same L & ax; the two copies diverge at
            // once, since s is XORed with an and ax with bO.
            this.state.s = this.state.L & this.state.ax;
            this.state.s = this.state.an ^ this.state.s;
            this.state.s = this.state.bA | this.state.s;
            this.state.bK = this.state.L & this.state.bK;
            this.state.bK = this.state.aQ ^ this.state.bK;
            this.state.aA = this.state.L & ~this.state.aA;
            this.state.aA = this.state.by ^ this.state.aA;
            this.state.aw = this.state.L & this.state.aw;
            this.state.aw = this.state.ay ^ this.state.aw;
            this.state.aw = this.state.aw | this.state.aj;
            // ay and, further down, bo are both built from L & ~bo while bo still holds its entry
            // value; bo is not replaced until its own L & ~bo step.
            this.state.ay = this.state.L & ~this.state.bo;
            this.state.ay = this.state.aB ^ this.state.ay;
            this.state.s = this.state.ay ^ this.state.s;
            this.state.ax = this.state.L & this.state.ax;
            this.state.ax = this.state.bO ^ this.state.ax;
            this.state.ax = this.state.bA | this.state.ax;
            this.state.bv = this.state.L & this.state.bv;
            this.state.bv = this.state.at ^ this.state.bv;
            this.state.bv = this.state.bv & ~this.state.aj;
            this.state.aG = this.state.L & ~this.state.aG;
            this.state.aG = this.state.ar ^ this.state.aG;
            this.state.aq = this.state.aG ^ this.state.aq;
            // q is updated by XOR, and the next group forms combinations of q, G and i.
            this.state.q = this.state.aq ^ this.state.q;
            // aq = G & q is scratch for cb, aG, ar and by, and is replaced by q | G a few dozen
            // lines later; every aq read after that sees the OR.
            this.state.aq = this.state.G & this.state.q;
            this.state.cb = this.state.aq ^ this.state.cb;
            this.state.cb = this.state.y | this.state.cb;
            // aG = G & ~aq is G & ~q because aq is G & q; the next two steps mask it into i and
            // XOR it with aq.
            this.state.aG = this.state.G & ~this.state.aq;
            this.state.aG = this.state.i & ~this.state.aG;
            this.state.aG = this.state.aq ^ this.state.aG;
            this.state.ar = this.state.i & this.state.aq;
            this.state.at = this.state.i & this.state.q;
            this.state.bO = this.state.at & ~this.state.y;
            this.state.bO = this.state.ce ^ this.state.bO;
            this.state.at = this.state.y | this.state.at;
            // ay = (G & ~q) ^ i is kept for bF here and for bP further down.
            this.state.ay = this.state.G & ~this.state.q;
            this.state.ay = this.state.ay ^ this.state.i;
            this.state.bF = this.state.ay ^ this.state.bF;
            this.state.bF = this.state.bF & ~this.state.a;
            // aB = q & ~G is read by by, bY and bO before aB is ORed with y; the OR must come
            // after all three reads.
            this.state.aB = this.state.q & ~this.state.G;
            this.state.by = this.state.i & this.state.aB;
            this.state.by = this.state.aq ^ this.state.by;
            this.state.by = this.state.y | this.state.by;
            this.state.by = this.state.aG ^ this.state.by;
            this.state.bY = this.state.aB ^ this.state.bY;
            this.state.aG = this.state.bY & ~this.state.y;
            this.state.aG = this.state.as ^ this.state.aG;
            this.state.aG = this.state.aG & ~this.state.a;
            this.state.aG = this.state.bO ^ this.state.aG;
            this.state.bY = this.state.y & ~this.state.bY;
            this.state.bY = this.state.as ^ this.state.bY;
            this.state.bY = this.state.a | this.state.bY;
            this.state.bO = this.state.aB & ~this.state.a;
            this.state.aB = this.state.aB | this.state.y;
            // aq becomes q | G; aQ first takes (q | G) ^ i, which cb consumes, and then becomes (q
            // | G) & ~G, which is q & ~G.
            this.state.aq = this.state.q | this.state.G;
            this.state.aQ = this.state.aq ^ this.state.i;
            this.state.cb = this.state.aQ ^ this.state.cb;
            this.state.aQ = this.state.aq & ~this.state.G;
            this.state.bP = this.state.aQ ^ this.state.bP;
            this.state.an = this.state.bP | this.state.y;
            this.state.an = this.state.am ^ this.state.an;
            this.state.an = this.state.an & ~this.state.a;
            this.state.bP = this.state.bP | this.state.y;
            this.state.bP = this.state.ay ^ this.state.bP;
            this.state.bY = this.state.bP ^ this.state.bY;
            this.state.bP = this.state.i & ~this.state.aq;
            this.state.bP = this.state.aq ^ this.state.bP;
            this.state.bP = this.state.y & ~this.state.bP;
            this.state.bP = this.state.ce ^ this.state.bP;
            this.state.bO = this.state.bP ^ this.state.bO;
            // bP = q ^ G replaces the earlier bP; ce, at, bR and ar all take it in after their own
            // earlier values were completed above.
            this.state.bP = this.state.q ^ this.state.G;
            this.state.ce = this.state.i & this.state.bP;
            this.state.ce = this.state.aQ ^ this.state.ce;
            this.state.aB = this.state.ce ^ this.state.aB;
            this.state.aB = this.state.aB & ~this.state.a;
            this.state.aB = this.state.by ^ this.state.aB;
            this.state.at = this.state.bP ^ this.state.at;
            this.state.bF = this.state.at ^ this.state.bF;
            this.state.bR = this.state.bP ^ this.state.bR;
            this.state.bR = this.state.a | this.state.bR;
            this.state.bR = this.state.cb ^ this.state.bR;
            this.state.ar = this.state.bP ^ this.state.ar;
            this.state.ar = this.state.y & this.state.ar;
            this.state.ar = this.state.as ^ this.state.ar;
            this.state.an = this.state.ar ^ this.state.an;
            this.state.bl = this.state.L & this.state.bl;
            this.state.bl = this.state.bB ^ this.state.bl;
            this.state.ax = this.state.bl ^ this.state.ax;
            this.state.bo = this.state.L & ~this.state.bo;
            this.state.bo = this.state.bD ^ this.state.bo;
            this.state.bo = this.state.bo | this.state.bA;
            this.state.bd = this.state.L & ~this.state.bd;
            this.state.bd = this.state.bk ^ this.state.bd;
            this.state.bd = this.state.bd & ~this.state.aj;
            this.state.bd = this.state.aA ^ this.state.bd;
            // w is updated by XOR and then gates bh, aL, bC and cf, whose results are XORed into
            // D, H, Z and ad in that order.
            this.state.w = this.state.bd ^ this.state.w;
            this.state.bh = this.state.w & ~this.state.bh;
            this.state.bh = this.state.bg ^ this.state.bh;
            this.state.D = this.state.bh ^ this.state.D;
            this.state.aL = this.state.aL & this.state.w;
            this.state.aL = this.state.bU ^ this.state.aL;
            this.state.H = this.state.aL ^ this.state.H;
            this.state.bC = this.state.w & ~this.state.bC;
            this.state.bC = this.state.bI ^ this.state.bC;
            this.state.Z = this.state.bC ^ this.state.Z;
            this.state.cf = this.state.w & ~this.state.cf;
            this.state.cf = this.state.bZ ^ this.state.cf;
            // ad changes here; its earlier reads in bU, bq, bR and bI all happened above with the
            // previous value.
            this.state.ad = this.state.cf ^ this.state.ad;
            this.state.bn = this.state.L & ~this.state.bn;
            this.state.bn = this.state.bM ^ this.state.bn;
            this.state.bo = this.state.bn ^ this.state.bo;
            // bn = ah & bo XORed with ax goes into ak, which then gates a long series of X & ~ak
            // and ak | X steps, many of them further gated by M and U.
            this.state.bn = this.state.ah & this.state.bo;
            this.state.bn = this.state.ax ^ this.state.bn;
            this.state.ak = this.state.bn ^ this.state.ak;
            this.state.bn = this.state.ch & ~this.state.ak;
            this.state.bn = this.state.ao ^ this.state.bn;
            this.state.bn = this.state.M & ~this.state.bn;
            this.state.ao = this.state.bq & ~this.state.ak;
            this.state.ao = this.state.bG ^ this.state.ao;
            this.state.aT = this.state.aT & ~this.state.ak;
            this.state.aT = this.state.aN ^ this.state.aT;
            this.state.aT = this.state.M & ~this.state.aT;
            this.state.aJ = this.state.aJ & ~this.state.ak;
            this.state.aJ = this.state.bq ^ this.state.aJ;
            this.state.aN = this.state.ak & ~this.state.bp;
            this.state.aN = this.state.br ^ this.state.aN;
            this.state.bV = this.state.bV & ~this.state.ak;
            this.state.bV = this.state.E ^ this.state.bV;
            this.state.aT = this.state.bV ^ this.state.aT;
            // aT is ORed with U as it stood on entry; U is updated by XOR only near the end, so
            // moving that update up would change aT, bF, aB and br.
            this.state.aT = this.state.U | this.state.aT;
            this.state.bV = this.state.bq & ~this.state.ak;
            this.state.bV = this.state.ch ^ this.state.bV;
            this.state.bV = this.state.M & this.state.bV;
            this.state.bL = this.state.ak | this.state.bL;
            this.state.bL = this.state.az ^ this.state.bL;
            this.state.bV = this.state.bL ^ this.state.bV;
            this.state.aT = this.state.bV ^ this.state.aT;
            this.state.l = this.state.aT ^ this.state.l;
            this.state.an = this.state.an & ~this.state.ak;
            this.state.an = this.state.bY ^ this.state.an;
            // F is updated by XOR and then paired with ad: an = F | ad, aT = az = F & ~ad, bV = F
            // & ad, bL = bM = ad & ~F and bG = F ^ ad.
            this.state.F = this.state.an ^ this.state.F;
            this.state.an = this.state.F | this.state.ad;
            this.state.aT = this.state.an & ~this.state.ad;
            this.state.bV = this.state.ad & this.state.F;
            // bL = ad & ~bV with bV = ad & F equals ad & ~F: ad=1, F=1 gives bV=1 and bL=0; ad=1,
            // F=0 gives bL=1.
            this.state.bL = this.state.ad & ~this.state.bV;
            this.state.az = this.state.F & ~this.state.ad;
            this.state.bG = this.state.F ^ this.state.ad;
            this.state.bM = this.state.ad & ~this.state.F;
            this.state.aS = this.state.aS & ~this.state.ak;
            this.state.aS = this.state.be ^ this.state.aS;
            this.state.be = this.state.ak | this.state.ci;
            this.state.be = this.state.bw ^ this.state.be;
            this.state.be = this.state.M & ~this.state.be;
            this.state.be = this.state.aJ ^ this.state.be;
            this.state.aG = this.state.ak | this.state.aG;
            this.state.aG = this.state.bF ^ this.state.aG;
            // aG is XORed with bA as bA stood on entry; bA is overwritten only further down, from
            // bj.
            this.state.aG = this.state.aG ^ this.state.bA;
            this.state.bF = this.state.ak & ~this.state.a;
            this.state.bF = this.state.ch ^ this.state.bF;
            this.state.bF = this.state.M & this.state.bF;
            this.state.bF = this.state.aN ^ this.state.bF;
            this.state.bF = this.state.U | this.state.bF;
            this.state.bF = this.state.be ^ this.state.bF;
            // j is updated by XOR here; the earlier read of j that formed bf used its entry value.
            this.state.j = this.state.bF ^ this.state.j;
            this.state.cd = this.state.cd & ~this.state.ak;
            this.state.cd = this.state.aD ^ this.state.cd;
            this.state.cd = this.state.M & ~this.state.cd;
            this.state.cd = this.state.ao ^ this.state.cd;
            this.state.bc = this.state.ak | this.state.bc;
            this.state.bc = this.state.bp ^ this.state.bc;
            this.state.bn = this.state.bc ^ this.state.bn;
            this.state.aB = this.state.ak & ~this.state.aB;
            this.state.aB = this.state.bY ^ this.state.aB;
            // B is updated by XOR; the later masks on bF, cd, az and bo read this new B.
            this.state.B = this.state.aB ^ this.state.B;
            this.state.aB = this.state.a & ~this.state.ak;
            this.state.aB = this.state.bN ^ this.state.aB;
            this.state.aB = this.state.M & ~this.state.aB;
            this.state.bO = this.state.bO & ~this.state.ak;
            this.state.bO = this.state.bR ^ this.state.bO;
            this.state.P = this.state.bO ^ this.state.P;
            // bO, bR, bY, bp and ao all become H & P, and bN becomes H & ~P; bc becomes P ^ (H &
            // ~P), which is P | H.
            this.state.bO = this.state.H & this.state.P;
            this.state.bR = this.state.H & this.state.P;
            this.state.bN = this.state.H & ~this.state.P;
            this.state.bY = this.state.H & this.state.P;
            this.state.bc = this.state.H & ~this.state.P;
            this.state.bc = this.state.P ^ this.state.bc;
            this.state.bp = this.state.H & this.state.P;
            this.state.ao = this.state.H & this.state.P;
            this.state.bq = this.state.ak | this.state.bq;
            this.state.bq = this.state.aO ^ this.state.bq;
            this.state.aB = this.state.bq ^ this.state.aB;
            this.state.aB = this.state.aB & ~this.state.U;
            this.state.aB = this.state.cd ^ this.state.aB;
            // aj is updated by XOR; aB then becomes aj ^ F from the new aj and is later masked
            // with ~x.
            this.state.aj = this.state.aB ^ this.state.aj;
            this.state.aB = this.state.aj ^ this.state.F;
            this.state.br = this.state.ak | this.state.br;
            this.state.br = this.state.ci ^ this.state.br;
            this.state.br = this.state.M & ~this.state.br;
            this.state.br = this.state.aS ^ this.state.br;
            this.state.br = this.state.U | this.state.br;
            this.state.br = this.state.bn ^ this.state.br;
            // br gets ah XORed in last, after the U-gated sum; this br then acts as a mask many
            // times in the R group.
            this.state.br = this.state.br ^ this.state.ah;
            this.state.bo = this.state.bo | this.state.ah;
            this.state.bo = this.state.ax ^ this.state.bo;
            // aa is updated by XOR, and the group that follows combines aa with C, K, S, g and ai.
            this.state.aa = this.state.bo ^ this.state.aa;
            this.state.bo = this.state.C | this.state.aa;
            this.state.bo = this.state.K & ~this.state.bo;
            this.state.bo = this.state.aa ^ this.state.bo;
            // ax = aa & ~C and bn = aa & ~ax, which is aa & C: aa=1, C=1 gives ax=0 and bn=1;
            // aa=1, C=0 gives ax=1 and bn=0.
            this.state.ax = this.state.aa & ~this.state.C;
            this.state.bn = this.state.aa & ~this.state.ax;
            this.state.aS = this.state.S | this.state.bn;
            this.state.ci = this.state.K & this.state.ax;
            this.state.ci = this.state.ax ^ this.state.ci;
            this.state.bW = this.state.ax ^ this.state.bW;
            this.state.bW = this.state.bW & ~this.state.S;
            this.state.bW = this.state.bt ^ this.state.bW;
            this.state.bW = this.state.g & this.state.bW;
            this.state.cd = this.state.K & this.state.ax;
            this.state.bz = this.state.ax ^ this.state.bz;
            this.state.bW = this.state.bz ^ this.state.bW;
            this.state.bW = this.state.bW & ~this.state.ai;
            this.state.bz = this.state.K & ~this.state.aa;
            this.state.aY = this.state.aa ^ this.state.aY;
            this.state.aY = this.state.aY & ~this.state.S;
            this.state.aY = this.state.aa ^ this.state.aY;
            this.state.aY = this.state.g & this.state.aY;
            this.state.aY = this.state.bo ^ this.state.aY;
            this.state.aY = this.state.ai | this.state.aY;
            this.state.bo = this.state.aa & ~this.state.S;
            this.state.bo = this.state.ci ^ this.state.bo;
            this.state.bo = this.state.g & this.state.bo;
            this.state.bo = this.state.bi ^ this.state.bo;
            this.state.bo = this.state.ai | this.state.bo;
            // bi = C & ~aa is read by bq, cd and aO before it is rewritten as K & bi and then C ^
            // bi.
            this.state.bi = this.state.C & ~this.state.aa;
            this.state.bq = this.state.K & ~this.state.bi;
            this.state.bq = this.state.aa ^ this.state.bq;
            this.state.bq = this.state.S | this.state.bq;
            this.state.bq = this.state.cd ^ this.state.bq;
            this.state.bq = this.state.g & this.state.bq;
            this.state.cd = this.state.K & ~this.state.bi;
            this.state.cd = this.state.cd & ~this.state.S;
            this.state.aO = this.state.bi & ~this.state.S;
            this.state.bi = this.state.K & this.state.bi;
            this.state.bi = this.state.C ^ this.state.bi;
            this.state.bi = this.state.bi & this.state.S;
            this.state.bi = this.state.g & ~this.state.bi;
            // aD = C & aa is read for bF and then itself turned into (C & aa) ^ K, masked by S and
            // combined with bt while bt still holds its earlier value.
            this.state.aD = this.state.C & this.state.aa;
            this.state.bF = this.state.K & this.state.aD;
            this.state.bF = this.state.aa ^ this.state.bF;
            this.state.bF = this.state.bF & ~this.state.S;
            this.state.bF = this.state.ci ^ this.state.bF;
            this.state.bF = this.state.g & ~this.state.bF;
            this.state.aD = this.state.aD ^ this.state.K;
            this.state.aD = this.state.aD & this.state.S;
            this.state.aD = this.state.bt ^ this.state.aD;
            this.state.aD = this.state.g & this.state.aD;
            // bt = C ^ aa replaces the earlier bt only after the two reads above that needed the
            // old one.
            this.state.bt = this.state.C ^ this.state.aa;
            this.state.ci = this.state.K & ~this.state.bt;
            this.state.ci = this.state.bn ^ this.state.ci;
            this.state.aS = this.state.ci ^ this.state.aS;
            this.state.aD = this.state.aS ^ this.state.aD;
            this.state.aS = this.state.bt ^ this.state.K;
            this.state.ci = this.state.aS ^ this.state.S;
            this.state.bi = this.state.ci ^ this.state.bi;
            this.state.aY = this.state.bi ^ this.state.aY;
            // d is updated by XOR; bc then keeps only bits where d is 0, and aY is reused as d &
            // H.
            this.state.d = this.state.aY ^ this.state.d;
            this.state.bc = this.state.bc & ~this.state.d;
            this.state.aY = this.state.d & this.state.H;
            this.state.bz = this.state.bt ^ this.state.bz;
            this.state.cd = this.state.bz ^ this.state.cd;
            this.state.bF = this.state.cd ^ this.state.bF;
            this.state.bo = this.state.bF ^ this.state.bo;
            // f is updated by XOR and paired with Z: bo = f ^ Z, bF = f | Z, cd = bz = f & ~Z, bi
            // = f & Z and ci = Z & ~bi, which is Z & ~f, e.g. Z=1, f=1 gives bi=1 and ci=0.
            this.state.f = this.state.bo ^ this.state.f;
            this.state.bo = this.state.f ^ this.state.Z;
            this.state.bF = this.state.f | this.state.Z;
            this.state.cd = this.state.bF & ~this.state.Z;
            this.state.bz = this.state.f & ~this.state.Z;
            this.state.bi = this.state.Z & this.state.f;
            this.state.ci = this.state.Z & ~this.state.bi;
            this.state.bn = this.state.K & this.state.bt;
            this.state.bn = this.state.ax ^ this.state.bn;
            this.state.aO = this.state.bn ^ this.state.aO;
            this.state.bn = this.state.g & this.state.aO;
            this.state.bn = this.state.aO ^ this.state.bn;
            this.state.bn = this.state.ai | this.state.bn;
            this.state.bn = this.state.aD ^ this.state.bn;
            this.state.x = this.state.bn ^ this.state.x;
            // aB is masked with ~x right after x is updated, so it reads the new x.
            this.state.aB = this.state.aB & ~this.state.x;
            this.state.bn = this.state.K & ~this.state.bt;
            this.state.bn = this.state.bt ^ this.state.bn;
            this.state.bn = this.state.S | this.state.bn;
            this.state.bn = this.state.aS ^ this.state.bn;
            this.state.bq = this.state.bn ^ this.state.bq;
            this.state.bW = this.state.bq ^ this.state.bW;
            // r is updated by XOR; its earlier reads for av and bf used the entry value.
            this.state.r = this.state.bW ^ this.state.r;
            this.state.bx = this.state.L & ~this.state.bx;
            this.state.bx = this.state.aE ^ this.state.bx;
            this.state.bv = this.state.bx ^ this.state.bv;
            // e is updated by XOR and starts the next group, which pairs e with A, Q, ag and m.
            this.state.e = this.state.bv ^ this.state.e;
            this.state.bT = this.state.e | this.state.bT;
            this.state.bT = this.state.bX ^ this.state.bT;
            this.state.bT = this.state.m & ~this.state.bT;
            // bX = A & e and bv = e & ~bX, which is e & ~A: e=1, A=1 gives bX=1 and bv=0; e=1, A=0
            // gives bv=1.
            this.state.bX = this.state.A & this.state.e;
            this.state.bv = this.state.e & ~this.state.bX;
            this.state.bx = this.state.Q | this.state.bv;
            this.state.bx = this.state.bX ^ this.state.bx;
            this.state.aE = this.state.ag | this.state.bx;
            this.state.bW = this.state.ag | this.state.bv;
            this.state.av = this.state.bv ^ this.state.av;
            this.state.bv = this.state.bv ^ this.state.Q;
            this.state.bq = this.state.Q | this.state.bX;
            this.state.bq = this.state.e ^ this.state.bq;
            this.state.aV = this.state.bX ^ this.state.aV;
            this.state.aV = this.state.ag | this.state.aV;
            this.state.aV = this.state.bq ^ this.state.aV;
            this.state.bq = this.state.Q | this.state.bX;
            this.state.bq = this.state.bX ^ this.state.bq;
            this.state.bq = this.state.ag | this.state.bq;
            this.state.bn = this.state.Q | this.state.bX;
            this.state.aS = this.state.aX & this.state.e;
            this.state.aS = this.state.cc ^ this.state.aS;
            this.state.aS = this.state.m & ~this.state.aS;
            this.state.bt = this.state.e & ~this.state.Q;
            this.state.aD = this.state.ag | this.state.bt;
            this.state.aD = this.state.bv ^ this.state.aD;
            // aX is read with the value it held on entry before being masked with ~e and XORed
            // with bH; it is reassigned again later, so this is its only use of that old value.
            this.state.aX = this.state.aX & ~this.state.e;
            this.state.aX = this.state.bH ^ this.state.aX;
            this.state.bT = this.state.aX ^ this.state.bT;
            this.state.cc = this.state.e | this.state.cc;
            this.state.cc = this.state.bm ^ this.state.cc;
            this.state.bm = this.state.A & ~this.state.e;
            this.state.aZ = this.state.e | this.state.aZ;
            this.state.aZ = this.state.bQ ^ this.state.aZ;
            this.state.aS = this.state.aZ ^ this.state.aS;
            this.state.bE = this.state.bE & this.state.e;
            this.state.bE = this.state.bH ^ this.state.bE;
            // bH = A ^ e replaces bH only after its old value was consumed by aX and bE just
            // above.
            this.state.bH = this.state.A ^ this.state.e;
            this.state.bn = this.state.bH ^ this.state.bn;
            this.state.bn = this.state.bn & ~this.state.ag;
            this.state.aZ = this.state.bH & ~this.state.Q;
            this.state.aX = this.state.Q | this.state.bH;
            this.state.aX = this.state.bm ^ this.state.aX;
            this.state.au = this.state.aX ^ this.state.au;
            this.state.aX = this.state.bH & ~this.state.Q;
            this.state.aX = this.state.A ^ this.state.aX;
            this.state.aU = this.state.aU & ~this.state.e;
            this.state.aU = this.state.bQ ^ this.state.aU;
            this.state.aU = this.state.m & this.state.aU;
            this.state.aU = this.state.cc ^ this.state.aU;
            this.state.cc = this.state.ag & ~this.state.aU;
            this.state.cc = this.state.bT ^ this.state.cc;
            // al is updated by XOR; every mask on al above used its entry value, and the later al
            // gates in the N group read the new one.
            this.state.al = this.state.cc ^ this.state.al;
            this.state.aU = this.state.aU & ~this.state.ag;
            this.state.aU = this.state.bT ^ this.state.aU;
            this.state.ab = this.state.aU ^ this.state.ab;
            // aU, bT and cc all take ab | D; cc then becomes D ^ (ab | D), which is ab & ~D, and
            // bQ becomes ab ^ D.
            this.state.aU = this.state.ab | this.state.D;
            this.state.bT = this.state.ab | this.state.D;
            this.state.cc = this.state.ab | this.state.D;
            this.state.cc = this.state.D ^ this.state.cc;
            this.state.bQ = this.state.D ^ this.state.ab;
            this.state.aW = this.state.aW & ~this.state.e;
            this.state.aW = this.state.cg ^ this.state.aW;
            this.state.aW = this.state.m & this.state.aW;
            this.state.aW = this.state.bE ^ this.state.aW;
            this.state.bE = this.state.ag | this.state.aW;
            this.state.bE = this.state.aS ^ this.state.bE;
            // J is updated by XOR and paired with d: bE = d & ~J, cg = bm = d & J, bv = J & ~d, aO
            // = d | J, aN = J ^ d and ch = J | d, with l gating some of them.
            this.state.J = this.state.bE ^ this.state.J;
            this.state.bE = this.state.d & ~this.state.J;
            // cg = d & ~bE with bE = d & ~J equals d & J: d=1, J=0 gives bE=1 and cg=0; d=1, J=1
            // gives bE=0 and cg=1.
            this.state.cg = this.state.d & ~this.state.bE;
            this.state.bm = this.state.J & this.state.d;
            this.state.bv = this.state.J & ~this.state.d;
            this.state.aO = this.state.d | this.state.bv;
            this.state.ax = this.state.bv & this.state.l;
            this.state.be = this.state.bv & this.state.l;
            this.state.aN = this.state.J ^ this.state.d;
            this.state.ch = this.state.J | this.state.d;
            this.state.aJ = this.state.l & ~this.state.ch;
            this.state.bw = this.state.l & ~this.state.ch;
            this.state.cf = this.state.ch & this.state.l;
            this.state.aW = this.state.aW & this.state.ag;
            this.state.aW = this.state.aS ^ this.state.aW;
            this.state.X = this.state.aW ^ this.state.X;
            this.state.aW = this.state.e & ~this.state.Q;
            this.state.aW = this.state.bH ^ this.state.aW;
            this.state.bq = this.state.aW ^ this.state.bq;
            // aW is rebuilt several times from e & ~A and e & ~Q; each rebuild starts fresh, so
            // the previous aW must already have been folded into bq, aE or the next aW.
            this.state.aW = this.state.e & ~this.state.A;
            this.state.aS = this.state.aW & ~this.state.Q;
            this.state.aS = this.state.bX ^ this.state.aS;
            this.state.bZ = this.state.aW & ~this.state.Q;
            this.state.bZ = this.state.aW ^ this.state.bZ;
            this.state.bn = this.state.bZ ^ this.state.bn;
            this.state.aW = this.state.aW & ~this.state.Q;
            this.state.aW = this.state.bH ^ this.state.aW;
            this.state.aE = this.state.aW ^ this.state.aE;
            this.state.aW = this.state.e & ~this.state.Q;
            this.state.aW = this.state.bX ^ this.state.aW;
            this.state.aW = this.state.aW & ~this.state.ag;
            // bX becomes e | A; bC = bX & ~e then equals A & ~e, e.g. A=1, e=0 gives 1 and A=1,
            // e=1 gives 0.
            this.state.bX = this.state.e | this.state.A;
            this.state.aW = this.state.bX ^ this.state.aW;
            this.state.bH = this.state.bX & ~this.state.Q;
            this.state.bH = this.state.bX ^ this.state.bH;
            this.state.bH = this.state.ag & this.state.bH;
            this.state.bH = this.state.bt ^ this.state.bH;
            this.state.bt = this.state.Q | this.state.bX;
            this.state.bt = this.state.bX ^ this.state.bt;
            this.state.bZ = this.state.ag | this.state.bt;
            this.state.bZ = this.state.bx ^ this.state.bZ;
            this.state.bW = this.state.bt ^ this.state.bW;
            this.state.bx = this.state.bt & this.state.ag;
            this.state.bC = this.state.bX & ~this.state.e;
            this.state.aH = this.state.bC ^ this.state.aH;
            this.state.bx = this.state.bC ^ this.state.bx;
            this.state.bC = this.state.ag | this.state.bC;
            this.state.bC = this.state.bt ^ this.state.bC;
            this.state.aZ = this.state.bX ^ this.state.aZ;
            this.state.aZ = this.state.ag | this.state.aZ;
            this.state.aZ = this.state.av ^ this.state.aZ;
            this.state.aP = this.state.L & ~this.state.aP;
            this.state.aP = this.state.aK ^ this.state.aP;
            this.state.aw = this.state.aP ^ this.state.aw;
            // c is updated by XOR; the only earlier read of c used its entry value, and every read
            // below uses the new one.
            this.state.c = this.state.aw ^ this.state.c;
            // aw = A & ~c followed by c ^ aw gives c | A: bits with c=1 yield 1, bits with c=0
            // yield A.
            this.state.aw = this.state.A & ~this.state.c;
            this.state.aw = this.state.c ^ this.state.aw;
            this.state.aP = this.state.c & ~this.state.O;
            // aK = c ^ O is consumed by ar before aK is replaced by y ^ c and, at the end of this
            // group, by (y ^ c) ^ O.
            this.state.aK = this.state.c ^ this.state.O;
            this.state.av = this.state.c & ~this.state.y;
            this.state.bX = this.state.av & ~this.state.O;
            this.state.bs = this.state.av ^ this.state.bs;
            this.state.bs = this.state.G & ~this.state.bs;
            this.state.av = this.state.c & ~this.state.k;
            this.state.bt = this.state.O | this.state.c;
            this.state.bI = this.state.y & this.state.c;
            this.state.aL = this.state.bI & ~this.state.O;
            this.state.bX = this.state.bI ^ this.state.bX;
            this.state.bX = this.state.G | this.state.bX;
            this.state.bt = this.state.bI ^ this.state.bt;
            this.state.bt = this.state.bt ^ this.state.G;
            this.state.bU = this.state.c & ~this.state.bI;
            this.state.bh = this.state.O | this.state.bU;
            this.state.bg = this.state.bh & ~this.state.G;
            this.state.bh = this.state.bh | this.state.G;
            this.state.aP = this.state.bU ^ this.state.aP;
            this.state.bd = this.state.bI & ~this.state.G;
            this.state.aA = this.state.c & ~this.state.G;
            this.state.bk = this.state.y & ~this.state.c;
            this.state.bl = this.state.bk & ~this.state.O;
            this.state.bB = this.state.bk & ~this.state.O;
            this.state.bB = this.state.c ^ this.state.bB;
            this.state.bB = this.state.G & this.state.bB;
            this.state.bB = this.state.bU ^ this.state.bB;
            this.state.aR = this.state.bk ^ this.state.aR;
            this.state.aR = this.state.aR & ~this.state.G;
            this.state.bk = this.state.y | this.state.c;
            this.state.bl = this.state.bk ^ this.state.bl;
            this.state.aA = this.state.bl ^ this.state.aA;
            this.state.bl = this.state.O | this.state.bk;
            this.state.bl = this.state.bI ^ this.state.bl;
            this.state.bl = this.state.bl | this.state.G;
            this.state.bl = this.state.bk ^ this.state.bl;
            this.state.bk = this.state.O | this.state.bk;
            this.state.bs = this.state.bk ^ this.state.bs;
            this.state.bd = this.state.bk ^ this.state.bd;
            this.state.bk = this.state.bk | this.state.G;
            this.state.bI = this.state.c & ~this.state.O;
            this.state.ar = this.state.bI & ~this.state.G;
            this.state.ar = this.state.aK ^ this.state.ar;
            this.state.aK = this.state.y ^ this.state.c;
            this.state.as = this.state.O | this.state.aK;
            this.state.as = this.state.as | this.state.G;
            this.state.bP = this.state.O | this.state.aK;
            this.state.bP = this.state.c ^ this.state.bP;
            this.state.as = this.state.bP ^ this.state.as;
            this.state.n = this.state.aK ^ this.state.n;
            this.state.bk = this.state.n ^ this.state.bk;
            this.state.n = this.state.aK & ~this.state.O;
            this.state.n = this.state.G & this.state.n;
            this.state.n = this.state.bI ^ this.state.n;
            this.state.ap = this.state.aK ^ this.state.ap;
            this.state.aR = this.state.ap ^ this.state.aR;
            this.state.aL = this.state.aK ^ this.state.aL;
            this.state.bX = this.state.aL ^ this.state.bX;
            this.state.aK = this.state.aK ^ this.state.O;
            this.state.bg = this.state.aK ^ this.state.bg;
            this.state.bj = this.state.bj & ~this.state.L;
            this.state.bj = this.state.bD ^ this.state.bj;
            this.state.bA = this.state.bj & ~this.state.bA;
            this.state.bA = this.state.bK ^ this.state.bA;
            this.state.bK = this.state.ah & this.state.bA;
            this.state.bK = this.state.s ^ this.state.bK;
            this.state.I = this.state.bK ^ this.state.I;
            this.state.aZ = this.state.I | this.state.aZ;
            this.state.aZ = this.state.aH ^ this.state.aZ;
            this.state.bC = this.state.bC & ~this.state.I;
            this.state.bC = this.state.bx ^ this.state.bC;
            this.state.bC = this.state.Y & ~this.state.bC;
            this.state.bx = this.state.A & this.state.I;
            this.state.aH = this.state.bx & ~this.state.k;
            this.state.bK = this.state.I | this.state.c;
            this.state.bj = this.state.bK | this.state.k;
            this.state.bD = this.state.bK & ~this.state.c;
            this.state.aK = this.state.A & ~this.state.bD;
            this.state.aL = this.state.A & ~this.state.bD;
            this.state.bD = this.state.A & ~this.state.bD;
            this.state.bD = this.state.c ^ this.state.bD;
            this.state.bD = this.state.bD & ~this.state.k;
            this.state.ap = this.state.A & ~this.state.bK;
            this.state.ap = this.state.k | this.state.ap;
            this.state.bI = this.state.c & this.state.I;
            this.state.aL = this.state.bI ^ this.state.aL;
            this.state.bP = this.state.aL & ~this.state.k;
            this.state.cb = this.state.c & ~this.state.bI;
            this.state.at = this.state.A & this.state.bI;
            this.state.at = this.state.bI ^ this.state.at;
            this.state.bj = this.state.at ^ this.state.bj;
            this.state.bW = this.state.bW & ~this.state.I;
            this.state.bW = this.state.aD ^ this.state.bW;
            this.state.bW = this.state.Y & ~this.state.bW;
            this.state.bW = this.state.aZ ^ this.state.bW;
            // V is updated by XOR; its earlier reads as a mask used the entry value, and bW is
            // reused as V & an.
            this.state.V = this.state.bW ^ this.state.V;
            this.state.bW = this.state.V & this.state.an;
            this.state.aX = this.state.aX & ~this.state.I;
            this.state.aX = this.state.bH ^ this.state.aX;
            this.state.aX = this.state.Y & ~this.state.aX;
            this.state.bH = this.state.I & ~this.state.c;
            this.state.aZ = this.state.A & this.state.bH;
            this.state.aZ = this.state.bI ^ this.state.aZ;
            this.state.aH = this.state.aZ ^ this.state.aH;
            this.state.aH = this.state.aI & this.state.aH;
            this.state.aH = this.state.bj ^ this.state.aH;
            this.state.aH = this.state.aH & ~this.state.bb;
            this.state.aZ = this.state.aI & this.state.aZ;
            this.state.bj = this.state.A & this.state.bH;
            this.state.bj = this.state.bK ^ this.state.bj;
            this.state.bj = this.state.bj | this.state.k;
            this.state.bj = this.state.aw ^ this.state.bj;
            this.state.bj = this.state.aI & ~this.state.bj;
            this.state.aS = this.state.I | this.state.aS;
            this.state.aS = this.state.bq ^ this.state.aS;
            this.state.aX = this.state.aS ^ this.state.aX;
            this.state.v = this.state.aX ^ this.state.v;
            // aX = f ^ v; aS and aX both become D & ~(f ^ v), the second overwriting the XOR it
            // was computed from.
            this.state.aX = this.state.f ^ this.state.v;
            this.state.aS = this.state.D & ~this.state.aX;
            this.state.aX = this.state.D & ~this.state.aX;
            // bq = v & ~f followed by f ^ bq gives f | v: f=1 yields 1 ^ 0 = 1, f=0 yields v.
            this.state.bq = this.state.v & ~this.state.f;
            this.state.bq = this.state.f ^ this.state.bq;
            this.state.aw = this.state.A & ~this.state.I;
            this.state.aw = this.state.bI ^ this.state.aw;
            this.state.bP = this.state.aw ^ this.state.bP;
            this.state.bP = this.state.aI & ~this.state.bP;
            this.state.aw = this.state.A & ~this.state.I;
            this.state.aw = this.state.c ^ this.state.aw;
            this.state.aw = this.state.aw & ~this.state.k;
            this.state.aw = this.state.aL ^ this.state.aw;
            this.state.aw = this.state.aI & this.state.aw;
            this.state.aL = this.state.c & ~this.state.I;
            this.state.bI = this.state.A & this.state.aL;
            this.state.bI = this.state.I ^ this.state.bI;
            this.state.bI = this.state.bI | this.state.k;
            this.state.bK = this.state.aL ^ this.state.A;
            this.state.aD = this.state.k & this.state.bK;
            this.state.aD = this.state.bx ^ this.state.aD;
            this.state.aD = this.state.aI & this.state.aD;
            this.state.bx = this.state.bK & ~this.state.k;
            this.state.av = this.state.bK ^ this.state.av;
            this.state.aw = this.state.av ^ this.state.aw;
            this.state.aw = this.state.aw & ~this.state.bb;
            this.state.aL = this.state.A & this.state.aL;
            this.state.bI = this.state.aL ^ this.state.bI;
            this.state.bI = this.state.aI & this.state.bI;
            this.state.aL = this.state.I ^ this.state.c;
            this.state.av = this.state.A & ~this.state.aL;
            this.state.av = this.state.bH ^ this.state.av;
            this.state.av = this.state.k & this.state.av;
            this.state.av = this.state.at ^ this.state.av;
            this.state.av = this.state.aI & ~this.state.av;
            this.state.bx = this.state.aL ^ this.state.bx;
            this.state.aD = this.state.bx ^ this.state.aD;
            this.state.aD = this.state.aD | this.state.bb;
            this.state.bx = this.state.aL ^ this.state.k;
            this.state.bP = this.state.bx ^ this.state.bP;
            this.state.aw = this.state.bP ^ this.state.aw;
            // N is updated by XOR, and the following group combines it with F, aj, an, aT, ad and
            // bL, gating most results with V and al.
            this.state.N = this.state.aw ^ this.state.N;
            this.state.aw = this.state.N | this.state.F;
            this.state.aw = this.state.aw & ~this.state.V;
            this.state.bP = this.state.F & ~this.state.N;
            this.state.bW = this.state.bP ^ this.state.bW;
            this.state.bW = this.state.al & ~this.state.bW;
            this.state.bP = this.state.N | this.state.F;
            this.state.bP = this.state.an ^ this.state.bP;
            this.state.bx = this.state.bP & this.state.V;
            this.state.bP = this.state.bP & this.state.V;
            this.state.at = this.state.N | this.state.F;
            this.state.at = this.state.bV ^ this.state.at;
            this.state.bH = this.state.V & ~this.state.at;
            this.state.bG = this.state.N | this.state.bG;
            this.state.bG = this.state.F ^ this.state.bG;
            // by = aj & ~N followed by aj ^ by gives aj & N; ce and aQ take it with ~F and ~x
            // masks.
            this.state.by = this.state.aj & ~this.state.N;
            this.state.by = this.state.aj ^ this.state.by;
            this.state.ce = this.state.by & ~this.state.F;
            this.state.aQ = this.state.by & ~this.state.x;
            this.state.aq = this.state.an & ~this.state.N;
            this.state.aq = this.state.aT ^ this.state.aq;
            this.state.bP = this.state.aq ^ this.state.bP;
            this.state.bP = this.state.al & ~this.state.bP;
            // aq = (N | aj) ^ aj gives N & ~aj; ay and aq then both take that & F as separate
            // copies.
            this.state.aq = this.state.N | this.state.aj;
            this.state.aq = this.state.aj ^ this.state.aq;
            this.state.ay = this.state.aq & this.state.F;
            this.state.aq = this.state.aq & this.state.F;
            this.state.am = this.state.N | this.state.bL;
            this.state.aC = this.state.V | this.state.am;
            this.state.aC = this.state.at ^ this.state.aC;
            this.state.bW = this.state.aC ^ this.state.bW;
            this.state.bx = this.state.am ^ this.state.bx;
            this.state.bx = this.state.al & ~this.state.bx;
            this.state.bL = this.state.N | this.state.bL;
            this.state.bL = this.state.an ^ this.state.bL;
            this.state.bH = this.state.bL ^ this.state.bH;
            this.state.am = this.state.F & ~this.state.N;
            this.state.am = this.state.bM ^ this.state.am;
            this.state.am = this.state.am & ~this.state.V;
            this.state.am = this.state.bL ^ this.state.am;
            this.state.am = this.state.al & this.state.am;
            this.state.aC = this.state.az & ~this.state.N;
            this.state.aC = this.state.ad ^ this.state.aC;
            this.state.aw = this.state.aC ^ this.state.aw;
            this.state.bP = this.state.aw ^ this.state.bP;
            this.state.aw = this.state.az & ~this.state.N;
            this.state.at = this.state.N | this.state.aj;
            this.state.at = this.state.F & ~this.state.at;
            this.state.at = this.state.x | this.state.at;
            this.state.bu = this.state.N | this.state.an;
            this.state.ae = this.state.N | this.state.aT;
            this.state.ae = this.state.bV ^ this.state.ae;
            this.state.ae = this.state.V & ~this.state.ae;
            this.state.ae = this.state.bu ^ this.state.ae;
            this.state.am = this.state.ae ^ this.state.am;
            this.state.an = this.state.an ^ this.state.N;
            this.state.an = this.state.an & this.state.V;
            // ae = (N | aT) ^ aT gives N & ~aT, e.g. N=1, aT=0 gives 1 and N=1, aT=1 gives 0.
            this.state.ae = this.state.N | this.state.aT;
            this.state.ae = this.state.aT ^ this.state.ae;
            this.state.an = this.state.ae ^ this.state.an;
            this.state.an = this.state.al & this.state.an;
            this.state.bu = this.state.ae & ~this.state.V;
            this.state.bu = this.state.bL ^ this.state.bu;
            this.state.bx = this.state.bu ^ this.state.bx;
            this.state.az = this.state.az & ~this.state.N;
            this.state.az = this.state.bV ^ this.state.az;
            this.state.bV = this.state.V & ~this.state.az;
            this.state.bV = this.state.bG ^ this.state.bV;
            this.state.bG = this.state.N | this.state.ad;
            this.state.bG = this.state.V & ~this.state.bG;
            this.state.bG = this.state.aC ^ this.state.bG;
            this.state.an = this.state.bG ^ this.state.an;
            this.state.bG = this.state.N | this.state.aj;
            this.state.aC = this.state.V & ~this.state.N;
            this.state.aC = this.state.aw ^ this.state.aC;
            this.state.aC = this.state.al & ~this.state.aC;
            this.state.aC = this.state.bV ^ this.state.aC;
            this.state.bV = this.state.aj ^ this.state.N;
            this.state.ce = this.state.bV ^ this.state.ce;
            this.state.ce = this.state.x | this.state.ce;
            this.state.aT = this.state.aT ^ this.state.N;
            this.state.aT = this.state.aT & this.state.V;
            this.state.aT = this.state.ae ^ this.state.aT;
            this.state.aT = this.state.al & ~this.state.aT;
            this.state.aT = this.state.bH ^ this.state.aT;
            this.state.bH = this.state.bM ^ this.state.N;
            this.state.bH = this.state.V & ~this.state.bH;
            this.state.bH = this.state.az ^ this.state.bH;
            this.state.bH = this.state.al & this.state.bH;
            this.state.bM = this.state.bM & ~this.state.N;
            this.state.bM = this.state.F ^ this.state.bM;
            this.state.bM = this.state.V & ~this.state.bM;
            this.state.bH = this.state.bM ^ this.state.bH;
            this.state.bM = this.state.aj & ~this.state.N;
            this.state.bM = this.state.F | this.state.bM;
            this.state.bM = this.state.bV ^ this.state.bM;
            this.state.bM = this.state.x | this.state.bM;
            this.state.aK = this.state.aL ^ this.state.aK;
            this.state.ap = this.state.aK ^ this.state.ap;
            this.state.bj = this.state.ap ^ this.state.bj;
            this.state.ap = this.state.k & this.state.aL;
            this.state.ap = this.state.bK ^ this.state.ap;
            this.state.bI = this.state.ap ^ this.state.bI;
            this.state.aD = this.state.bI ^ this.state.aD;
            // R is updated by XOR and paired with f, Z, bF, bi, bo and cd, with br, J and B gating
            // the results on their way into U, g and u.
            this.state.R = this.state.aD ^ this.state.R;
            this.state.aD = this.state.bF & ~this.state.R;
            this.state.bI = this.state.bF & ~this.state.R;
            this.state.bI = this.state.cd ^ this.state.bI;
            this.state.ap = this.state.br & this.state.bI;
            this.state.bK = this.state.bi & ~this.state.R;
            this.state.bK = this.state.br & this.state.bK;
            this.state.aK = this.state.bz & ~this.state.R;
            this.state.aK = this.state.ci ^ this.state.aK;
            this.state.aK = this.state.J & ~this.state.aK;
            this.state.az = this.state.R | this.state.f;
            this.state.az = this.state.Z ^ this.state.az;
            this.state.az = this.state.br & this.state.az;
            this.state.ae = this.state.f & ~this.state.R;
            this.state.ae = this.state.Z ^ this.state.ae;
            this.state.aw = this.state.f & ~this.state.R;
            this.state.aw = this.state.bF ^ this.state.aw;
            this.state.aw = this.state.br & this.state.aw;
            this.state.bu = this.state.f & ~this.state.R;
            this.state.bu = this.state.cd ^ this.state.bu;
            this.state.aw = this.state.bu ^ this.state.aw;
            this.state.aw = this.state.J & ~this.state.aw;
            this.state.bu = this.state.R | this.state.bi;
            this.state.bL = this.state.br & ~this.state.bu;
            this.state.ba = this.state.bz ^ this.state.R;
            this.state.bK = this.state.ba ^ this.state.bK;
            this.state.ba = this.state.bF & ~this.state.R;
            this.state.ba = this.state.f ^ this.state.ba;
            this.state.ba = this.state.ba | this.state.br;
            this.state.ba = this.state.ae ^ this.state.ba;
            this.state.bJ = this.state.bo ^ this.state.R;
            this.state.bJ = this.state.br & this.state.bJ;
            this.state.bJ = this.state.aD ^ this.state.bJ;
            this.state.bJ = this.state.J & ~this.state.bJ;
            this.state.bJ = this.state.ba ^ this.state.bJ;
            this.state.ba = this.state.R | this.state.bo;
            this.state.ba = this.state.br & this.state.ba;
            this.state.ba = this.state.bI ^ this.state.ba;
            this.state.aK = this.state.ba ^ this.state.aK;
            this.state.ba = this.state.f & ~this.state.R;
            this.state.ba = this.state.bo ^ this.state.ba;
            this.state.ba = this.state.br & ~this.state.ba;
            this.state.bz = this.state.bz & ~this.state.R;
            this.state.bz = this.state.bF ^ this.state.bz;
            this.state.bF = this.state.R | this.state.f;
            this.state.bF = this.state.bi ^ this.state.bF;
            this.state.bF = this.state.bF | this.state.br;
            this.state.bF = this.state.bu ^ this.state.bF;
            this.state.bF = this.state.J & this.state.bF;
            this.state.bF = this.state.bK ^ this.state.bF;
            this.state.bF = this.state.B & ~this.state.bF;
            this.state.cd = this.state.R | this.state.cd;
            this.state.cd = this.state.bi ^ this.state.cd;
            this.state.ap = this.state.cd ^ this.state.ap;
            this.state.cd = this.state.ci ^ this.state.R;
            this.state.bK = this.state.br & this.state.cd;
            this.state.bK = this.state.ae ^ this.state.bK;
            this.state.ae = this.state.cd ^ this.state.br;
            this.state.aw = this.state.ae ^ this.state.aw;
            this.state.bF = this.state.aw ^ this.state.bF;
            this.state.bF = this.state.bF ^ this.state.aI;
            this.state.cd = this.state.br & ~this.state.cd;
            this.state.cd = this.state.bz ^ this.state.cd;
            this.state.cd = this.state.J & this.state.cd;
            this.state.cd = this.state.ci ^ this.state.cd;
            this.state.cd = this.state.B & ~this.state.cd;
            // ci = f & ~R followed by f ^ ci gives f & R: f=1, R=1 yields 1 ^ 0 = 1; f=1, R=0
            // yields 1 ^ 1 = 0.
            this.state.ci = this.state.f & ~this.state.R;
            this.state.ci = this.state.f ^ this.state.ci;
            this.state.ba = this.state.ci ^ this.state.ba;
            this.state.ba = this.state.J & ~this.state.ba;
            this.state.ba = this.state.ap ^ this.state.ba;
            this.state.cd = this.state.ba ^ this.state.cd;
            // U is updated by XOR only here, so every earlier read of U in this call saw its entry
            // value.
            this.state.U = this.state.cd ^ this.state.U;
            this.state.cd = this.state.R | this.state.Z;
            this.state.cd = this.state.bi ^ this.state.cd;
            this.state.az = this.state.cd ^ this.state.az;
            this.state.az = this.state.J & ~this.state.az;
            this.state.az = this.state.bK ^ this.state.az;
            this.state.az = this.state.az & this.state.B;
            this.state.az = this.state.bJ ^ this.state.az;
            // g is updated by XOR; all earlier reads of g, from the ai group to the aa group, used
            // its entry value.
            this.state.g = this.state.az ^ this.state.g;
            this.state.az = this.state.R | this.state.f;
            this.state.bL = this.state.az ^ this.state.bL;
            this.state.bo = this.state.bo & ~this.state.R;
            this.state.bo = this.state.J & this.state.bo;
            this.state.bo = this.state.bL ^ this.state.bo;
            this.state.bo = this.state.B & this.state.bo;
            this.state.bo = this.state.aK ^ this.state.bo;
            this.state.u = this.state.bo ^ this.state.u;
            this.state.aL = this.state.A & this.state.aL;
            this.state.aL = this.state.cb ^ this.state.aL;
            this.state.aZ = this.state.aL ^ this.state.aZ;
            this.state.aZ = this.state.bb | this.state.aZ;
            this.state.aZ = this.state.bj ^ this.state.aZ;
            // T is updated by XOR and combined with D and ab in the closing steps: bj = (ab | T |
            // D) ^ D, which is (ab | T) & ~D, e.g. D=1 gives 1 ^ 1 = 0.
            this.state.T = this.state.aZ ^ this.state.T;
            this.state.aZ = this.state.T | this.state.D;
            this.state.bj = this.state.ab | this.state.aZ;
            this.state.bj = this.state.D ^ this.state.bj;
            // aL = (ab | T) ^ T gives ab & ~T, and cb = T & ~ab; with the XOR-updated words above,
            // these are the last values the call writes, and they remain in the shared state when
            // it returns.
            this.state.aL = this.state.ab | this.state.T;
            this.state.aL = this.state.T ^ this.state.aL;
            this.state.cb = this.state.T & ~this.state.ab;
        }
    }

}
